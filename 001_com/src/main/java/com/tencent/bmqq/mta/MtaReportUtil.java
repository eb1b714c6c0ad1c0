/*
 * Static wrappers over the stat library's StatConfig and StatService: they set the send strategy,
 * install channel and debug flag, mark page resume and pause, and report custom events, account
 * binding and exceptions. Methods that take a QQAppInterface get the Context from its Application.
 * They use the base context, except reportException, which uses the application context.
 */
package com.tencent.bmqq.mta;

import android.content.Context;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MtaReportUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private MtaReportUtil() {
    }

    /**
     * Only true switches to the Wi-Fi-only strategy; false leaves the earlier strategy unchanged.
     */
    public static void setOnlyWifiSend(boolean onlywifi) {
        if (onlywifi) {
            StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);
        }
    }

    public static void setInstallChannel(String channel) {
        StatConfig.setInstallChannel(channel);
    }

    public static void setDebugEnabled(boolean enableDebug) {
        StatConfig.setDebugEnable(enableDebug);
    }

    /***
     * 统计页面的恢复
     */
    public static void reportResume(Context context) {
        StatService.onResume(context);
    }

    public static void reportPause(Context context) {
        StatService.onPause(context);
    }

    /***
     * 自定义事件一
     *
     * @param app
     * @param event_id 自定义事件ID
     */
    public static void trackCustomEvent(QQAppInterface app, String event_id) {
        StatService.trackCustomEvent(app.getApplication().getBaseContext(), event_id);
    }

    public static void trackCustomEvent(Context context, String event_id) {
        StatService.trackCustomEvent(context, event_id);
    }

    /***
     * 自定义事件二
     *
     * @param app
     * @param event_id    自定义事件ID
     * @param keyValueMap 自定义事件的属性键值对(Key,Value)
     */
    public static void trackCustomKVEvent(QQAppInterface app, String event_id,
                                          Map<String, String> keyValueMap) {
        // Entries are copied into Properties, which is a Hashtable, so map values must be
        // non-null. "uin" is put after the copy, so it replaces any "uin" key from the map. With a
        // null map, an empty Properties without uin is sent.
        Properties prop = new Properties();
        if (keyValueMap != null) {
            Set<String> keySet = keyValueMap.keySet();
            for (String key : keySet) {
                prop.put(key, keyValueMap.get(key));
            }
            prop.put("uin", app.getCurrentAccountUin());
        }

        StatService.trackCustomKVEvent(app.getApplication().getBaseContext(), event_id, prop);
    }

    /**
     * Adds "uin" to the caller's own Properties object before sending; a null prop is passed on as
     * is, with no uin.
     */
    public static void trackCustomKVEvent(QQAppInterface app, String event, Properties prop) {
        if (prop != null) {
            prop.put("uin", app.getCurrentAccountUin());
        }
        StatService.trackCustomKVEvent(app.getApplication().getBaseContext(), event, prop);
    }

    /***
     * QQ帐号的绑定
     *
     * @param app
     * @param account QQ号
     */
    public static void reportQQ(QQAppInterface app, String account) {
        StatService.reportQQ(app.getApplication().getBaseContext(), account);
    }

    /***
     * 手动上报JAVA错误
     *
     * @param app
     * @param ex      JAVA错误
     */
    public static void reportException(QQAppInterface app, Throwable ex) {
        StatService.reportException(app.getApplication().getApplicationContext(), ex);
    }
}
