/*
 * Turns each incoming BmqqPluginMsg into a stored message and a cached summary. handleMessage
 * passes the message's parts to reportDaily, which joins them with SEPARATOR and saves the result
 * under SERVER_APP_ID_STRING_2 with type 235503. It then writes the thumb to shared preferences
 * and counts a custom stat event. queryReports reads back messages by the same app id and type,
 * and getLastSummary returns the cached text or a default string.
 */
package com.tencent.bmqq.plugin.applytroopnotification;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.bmqq.model.BmqqPluginMsg;
import com.tencent.bmqq.model.ScMessageBase;
import com.tencent.bmqq.pluginframework.BmqqMessagePlugin;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class ApplyTroopNotifyPlugin extends BmqqMessagePlugin {
    private static final String TAG = ApplyTroopNotifyPlugin.class.getName();
    private static final String REPORT_AUTHORITY_KEY = "report_authority";
    private static final String LAST_REPORT_DATE_KEY = "last_report_fetch_date";
    private static final String LAST_RESULT_SUMMARY_KEY = "last_apply_troop_result_summary";

    private static final int REPORT_ID = 1404;
    public static final String SEPARATOR = ",%,";
    public static final String URL_KEY = "url";
    private String cachedReportDate;
    private long lastFetchTime;
    QQAppInterface appInterface;

    public ApplyTroopNotifyPlugin(QQAppInterface qqAppInterface)
    {
        // init runs from the constructor, so appInterface is set before any other method uses it.
        super(qqAppInterface);
        init(qqAppInterface);
    }

    @Override
    public void init(QQAppInterface qqAppInterface) {
        QLog.d(TAG, 2, "init BmqqReportPlugin");
        appInterface = qqAppInterface;
    }

    @Override
    public void release() {
    }

    @Override
    public Bitmap getIcon() {
        // Decodes the resource anew on every call; nothing is cached.
        return BitmapFactory.decodeResource(appInterface.getApplication().getResources(),
                R.drawable.default_report_icon);
    }

    @Override
    public String getLastSummary() {
        // Reads the key that reportDaily writes. Before any report arrives, it falls back to the
        // no_apply_troop string, the same text getDefaultSummary returns.
        String str = appInterface.getApplication().getSharedPreferences(getPreferencesTitle(),
                Context.MODE_PRIVATE).getString(LAST_RESULT_SUMMARY_KEY,
                appInterface.getApplication().getString(R.string.no_apply_troop));
        return str;
    }

    @Override
    public String getDefaultSummary() {
        return appInterface.getApplication().getString(R.string.no_apply_troop);
    }


    public void reportDaily(String thumb, String url,
                            String messageTitle, String messageBody, String actionParam,
                            long serverMsgId,
                            boolean flag,
                            long recvTime) {
        // Parts are joined in the order actionParam, thumb, url, title, body, so a reader must
        // split on SEPARATOR in that order. A null part becomes the text null. Example: a, t, u,
        // T, B give a,%,t,%,u,%,T,%,B.
        String str2 = actionParam + SEPARATOR + thumb + SEPARATOR + url + SEPARATOR + messageTitle + SEPARATOR + messageBody;


        QLog.d(TAG, 2, "get daily report: " + str2);
        // Stored time is the current time in whole seconds; for example, 1700000000999 ms becomes
        // 1700000000.
        long nTime = System.currentTimeMillis() / 1000L;
        // Type 235503 must match the value queryReports filters on, or the saved messages will not
        // be found.
        saveMessage(
                getPreferencesTitle(),
                BmqqConstants.SERVER_APP_ID_STRING_2,
                BmqqConstants.SERVER_APP_ID_STRING_2,
                str2, nTime,
                -1000,
                235503, serverMsgId, flag);

        // 缓存摘要信息
        appInterface.getApplication().getSharedPreferences(getPreferencesTitle(), Context.MODE_PRIVATE)
                .edit().putString("last_apply_troop_result_summary", thumb).commit();
        // Each report also counts one ReportCount event tagged with a fixed type label.
        Properties properties = new Properties();
        properties.put("type", "\u7fa4\u7533\u8bf7\u901a\u77e5");
        StatService.trackCustomKVEvent(appInterface.getApplication(), "ReportCount", properties);
    }


    private String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA).format(new Date());
    }


    @Override
    public Cursor queryReports() {
        return super.queryMessages(BmqqConstants.SERVER_APP_ID_STRING_2, 235503);
    }

    @Override
    public void handleMessage(ScMessageBase message, boolean flag, long recvTime) {
        // A message that is not a BmqqPluginMsg fails here with ClassCastException.
        BmqqPluginMsg bmqqPluginMsg = (BmqqPluginMsg) message;
        reportDaily(bmqqPluginMsg.getThumb(),
                bmqqPluginMsg.getUrl(),
                bmqqPluginMsg.getMessageTitle(),
                bmqqPluginMsg.getMessageBody(),
                bmqqPluginMsg.getActionParam(),
                bmqqPluginMsg.getServerMsgId(),
                flag, recvTime);
    }
 }
