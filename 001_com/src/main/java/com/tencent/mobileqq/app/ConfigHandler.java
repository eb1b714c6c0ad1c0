/*
 * Handles configuration replies and upgrade offers. Its observers are ConfigObservers, and
 * onReceive does nothing with replies. A single UpgradeHandler is created lazily and shared.
 * offerUpgrade compares versions and starts the upgrade screen with the package's download
 * address.
 */
package com.tencent.mobileqq.app;

import android.content.Context;
import android.content.Intent;

import com.tencent.bmqq.activity.UpgradeActivity;
import com.tencent.bmqq.module.upgrade.UpgradeHandler;
import com.tencent.eim.R;
import com.tencent.hrtx.util.VersionUtility;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * The client's configuration from the back end (QQAppInterface.HANDLER_CONFIG), with its upgrade:
 * it keeps the download of a new package (UpgradeHandler) and offers a later version of the
 * enterprise client, as the enterprise server names it, on the upgrade screen.
 */
public class ConfigHandler extends BusinessHandler
{
    /** Where the enterprise client's package is downloaded from. */
    public static final String UPGRADE_URL = "http://updates.example/m/" + UpgradeHandler.DEFAULT_APK_NAME;

    /**
     * Null until the first getUpgradeHandler call creates it.
     */
    private UpgradeHandler upgradeHandler;

    public ConfigHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return ConfigObserver.class;
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
    }

    /**
     * Synchronized so that two threads asking at once both get the same single instance rather
     * than two.
     */
    public synchronized UpgradeHandler getUpgradeHandler()
    {
        if (upgradeHandler == null)
        {
            upgradeHandler = new UpgradeHandler(app);
        }
        return upgradeHandler;
    }

    /**
     * Opens the upgrade screen when the latest version is later than the installed one, unless
     * the user put the upgrade off while the program runs.
     */
    public void offerUpgrade(String latestVersion)
    {
        Context context = app.getApplication();
        // If the upgrade is disabled, or the latest version is no later than the installed one,
        // the method returns without showing anything.
        if (app.isUpgradeDisabled() || !VersionUtility.hasNewVersion(latestVersion, VersionUtility.getCurrentVersion(context)))
        {
            return;
        }
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("StrTitle", context.getString(R.string.upgrade_title));
        intent.putExtra("StrUpgradeDesc", context.getString(R.string.upgrade_desc, latestVersion));
        intent.putExtra("StrUrl", UPGRADE_URL);
        intent.putExtra("iUpgradeType", UpgradeActivity.UPGRADE_NORMAL);
        // The application context is not an activity, so starting an activity from it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
