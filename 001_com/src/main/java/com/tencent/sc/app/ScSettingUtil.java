/*
 * Reads per-account notification switches from the app's default shared preferences. The QZone and
 * QQ switches use a key made of a string resource followed by the account uin, and give false when
 * nothing is stored. The app notification switch is always off and reads no preference.
 */
package com.tencent.sc.app;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tencent.eim.R;

/**
 * 应用与SquareCore之间的一些配置上的设置
 * 所有配置应该通过接口提供
 */
public class ScSettingUtil {

    /**
     * QZone通知允许开启
     */
    public static boolean iscanRegisterQZoneNotify(Context context, String uin) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.sc_MyFeedNotify_Qzone) + uin, false);
    }

    /**
     * （手Q消息）通知允许开启
     */
    public static boolean iscanRegisterQQNotify(Context context, String uin) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.sc_QQMsgNotify_Setting_2) + uin, false);
    }

    /**
     * 智能通道通知允许开启
     */
    public static boolean iscanRegisterAppNotify() {
        return false;
    }
}
