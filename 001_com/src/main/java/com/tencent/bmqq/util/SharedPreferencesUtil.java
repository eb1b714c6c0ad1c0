/*
 * Copies five UpgradeConfig fields to preferences and back under fixed keys; load and save must
 * agree on both the keys and the value types.
 */
package com.tencent.bmqq.util;

import android.content.SharedPreferences;

import com.tencent.bmqq.module.upgrade.UpgradeConfig;

/**
 * Keeps the upgrade's state between runs in its preferences ("ConfigUpgrade"): how often and when
 * the upgrade was last offered, its kind, and the name and size of the package being downloaded.
 */
public class SharedPreferencesUtil
{
    public static void load(UpgradeConfig config, SharedPreferences prefs)
    {
        // Missing keys give zero counts, times, type and size and an empty file name, which is the
        // state before any upgrade.
        config.count = prefs.getInt("count", 0);
        config.lastTipsTime = prefs.getLong("lastTipsTime", 0L);
        config.iUpgradeType = prefs.getInt("iUpgradeType", 0);
        config.apkFileName = prefs.getString("apkFileName", "");
        config.apkFileSize = prefs.getInt("apkFileSize", 0);
    }

    public static void save(UpgradeConfig config, SharedPreferences prefs)
    {
        // All five values go in one edit and commit writes them before returning, so they are
        // stored together.
        prefs.edit().putInt("count", config.count).putLong("lastTipsTime", config.lastTipsTime)
                .putInt("iUpgradeType", config.iUpgradeType).putString("apkFileName", config.apkFileName)
                .putInt("apkFileSize", config.apkFileSize).commit();
    }
}
