/*
 * Marks troops for reminders by writing true under the troop code in a per-account preferences
 * file.
 */
package com.tencent.mobileqq.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The troops whose messages remind the account (sound and notice): a troop it has just joined is
 * one. Kept in the account's preferences "troop_remind_<uin>".
 */
public class TroopRemindSettingManager
{
    private static final TroopRemindSettingManager INSTANCE = new TroopRemindSettingManager();

    public static TroopRemindSettingManager getInstance()
    {
        return INSTANCE;
    }

    private static SharedPreferences preferences(QQAppInterface app)
    {
        // The current account's uin in the file name keeps each account's troops apart on one
        // device.
        return app.getApp().getSharedPreferences("troop_remind_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
    }

    public static void setTroopInTroopRemind(String troopCode, QQAppInterface app)
    {
        // commit writes synchronously on the calling thread; setting a troop twice just leaves it
        // true.
        preferences(app).edit().putBoolean(troopCode, true).commit();
    }
}
