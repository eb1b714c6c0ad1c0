/*
 * Keeps one unsent draft under a fixed key in the current account's own preferences file; getDraft
 * returns null when no draft is stored.
 */
package com.tencent.mobileqq.app;

import android.content.SharedPreferences;

/**
 * The text the account began to write for its computer and has not sent, kept between visits.
 */
public class DataLineDraftManager
{
    private static final String KEY = "dataline_draft";
    private final SharedPreferences preferences;

    public DataLineDraftManager(QQAppInterface app)
    {
        // The preferences file is named after the account, so each account sees only its own
        // draft.
        preferences = app.getApplication().getSharedPreferences(app.getAccount(), 0);
    }

    public String getDraft()
    {
        return preferences.getString(KEY, null);
    }

    public void setDraft(String text)
    {
        preferences.edit().putString(KEY, text).commit();
    }

    public void clearDraft()
    {
        preferences.edit().remove(KEY).commit();
    }
}
