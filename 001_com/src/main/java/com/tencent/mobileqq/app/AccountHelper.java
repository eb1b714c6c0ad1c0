/*
 * Clears the device's record of the current sign-in when the runtime's account leaves.
 */
package com.tencent.mobileqq.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * What the device remembers of the runtime's account: sign-in names it as the current account
 * ("current_login_uin", read by the organisation model).
 */
public class AccountHelper
{
    private final QQAppInterface app;

    public AccountHelper(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * The account leaves (it signs out, or another signs in): the device no longer names it as the
     * current account.
     */
    public void reset()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app.getContext());
        // Removed only when the stored value is this account, so another account's entry is kept.
        // getAccount must not return null here.
        if (app.getAccount().equals(preferences.getString("current_login_uin", null)))
        {
            // commit writes synchronously before reset returns.
            preferences.edit().remove("current_login_uin").commit();
        }
    }
}
