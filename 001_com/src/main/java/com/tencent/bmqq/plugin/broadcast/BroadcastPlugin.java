/*
 * Message plugin for broadcasts. It provides the broadcast icon, its display name, and a summary
 * read from per-account preferences under KEY_LAST_BROADCAST.
 */
package com.tencent.bmqq.plugin.broadcast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.bmqq.pluginframework.BmqqMessagePlugin;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.QQAppInterface;

public class BroadcastPlugin extends BmqqMessagePlugin {

    /**
     * Public key under which the last broadcast summary is read in getSummary.
     */
    public static final String KEY_LAST_BROADCAST = "last_broadcast";

    private QQAppInterface appInterface3;

    public BroadcastPlugin(QQAppInterface app) {
        super(app);
        init(app);
    }

    @Override
    public void init(QQAppInterface app) {
        appInterface3 = app;
    }

    @Override
    public void release() {
    }

    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource(appInterface3.getApp().getResources(),
                R.drawable.broadcast_icon);
    }

    @Override
    public String getName() {
        return appInterface3.getApp().getString(R.string.bmqq_broadcast);
    }

    @Override
    public String getSummary() {
        // Preferences are named after the account uin; with no stored value, the broadcast name
        // string is shown.
        return appInterface3
                .getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE)
                .getString(KEY_LAST_BROADCAST,
                        appInterface3.getApp().getString(R.string.bmqq_broadcast));
    }

}
