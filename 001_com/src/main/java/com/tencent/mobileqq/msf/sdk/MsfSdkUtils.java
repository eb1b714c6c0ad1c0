/*
 * Keeps a boolean per uin in the logined_accounts preferences and uses it to filter the
 * application's stored accounts.
 */
package com.tencent.mobileqq.msf.sdk;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts kept on the device and whether each may sign in again without its password.
 */
public class MsfSdkUtils
{
    private static final String PREFS = "logined_accounts";

    /**
     * @param isLogined false when the account must sign in with its password again
     */
    public static void updateSimpleAccount(String uin, boolean isLogined)
    {
        // commit writes synchronously; a later call for the same uin overwrites the earlier value.
        BaseApplicationImpl.getApplication().getSharedPreferences(PREFS, 0).edit().putBoolean(uin, isLogined).commit();
    }

    /**
     * The accounts on the device that may sign in again.
     */
    public static List<SimpleAccount> getLoginedAccountList()
    {
        BaseApplicationImpl application = BaseApplicationImpl.getApplication();
        List<SimpleAccount> accounts = new ArrayList<SimpleAccount>();
        for (SimpleAccount account : application.getAllAccounts())
        {
            // An account with no stored entry counts as able to sign in again, because the lookup
            // defaults to true; only an explicit false hides it.
            if (application.getSharedPreferences(PREFS, 0).getBoolean(account.getUin(), true))
            {
                accounts.add(account);
            }
        }
        return accounts;
    }
}
