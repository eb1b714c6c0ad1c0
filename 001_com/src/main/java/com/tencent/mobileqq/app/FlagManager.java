/*
 * Saves int flags in the preferences file named by the current account's uin. commit writes
 * synchronously, so the value is stored by the time updateFlag returns.
 */
package com.tencent.mobileqq.app;

/**
 * The account's flags, such as the plugin last refreshed by hand (BmqqConstants.PLUGIN_FLAG),
 * kept in its preferences.
 */
public class FlagManager
{
    private final QQAppInterface app;

    public FlagManager(QQAppInterface app)
    {
        this.app = app;
    }

    public void updateFlag(String key, int value)
    {
        app.getApplication().getSharedPreferences(app.getCurrentAccountUin(), 0).edit().putInt(key, value).commit();
    }
}
