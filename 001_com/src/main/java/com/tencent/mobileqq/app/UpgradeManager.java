/*
 * Reads the stored latest version and compares it with the installed one. Then it writes the same
 * result to both preference keys in a single commit.
 */
package com.tencent.mobileqq.app;

import android.preference.PreferenceManager;

import com.tencent.hrtx.util.VersionUtility;

/**
 * Whether a later client version is offered: it keeps the upgrade hint that the settings page
 * shows ("upgrade_type" and "upgrade_new_icon" in the "mobileQQ" preferences) in step with the
 * latest version the version check stored (HrtxBusinessHandler.PREF_VERSION).
 */
public class UpgradeManager
{
    private final QQAppInterface app;

    public UpgradeManager(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * Type 1 and the new icon while the stored version is later than the installed one, else 0
     * for both.
     */
    public void refreshUpgradeState()
    {
        // The default is an empty string when no version check has stored a version.
        String latest = PreferenceManager.getDefaultSharedPreferences(app.getContext()).getString(HrtxBusinessHandler.PREF_VERSION, "");
        int upgrade = VersionUtility.hasNewVersion(latest, VersionUtility.getCurrentVersion(app.getContext())) ? 1 : 0;
        // Both keys get the same value. commit writes synchronously, so a page that reads right
        // after sees the new state.
        app.getContext().getSharedPreferences("mobileQQ", 0).edit().putInt("upgrade_type", upgrade).putInt("upgrade_new_icon", upgrade).commit();
    }
}
