/*
 * Message plugin for group apply notifications. It turns incoming plugin messages into stored
 * records and keeps the latest summary in per-account shared preferences for the recent list.
 * onScMessage passes the message's fields to reportDaily, which joins them with SEPARATOR, saves
 * the record, commits the summary and sends a stat event. getSummary reads that summary back and
 * falls back to the plugin name string. getMessageCursor reads records with the same uin and type
 * that reportDaily writes.
 */
package com.tencent.bmqq.plugin.applytroopnotification;

import android.annotation.SuppressLint;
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
import java.util.Locale;
import java.util.Properties;

/**
 * Message plugin for group apply notifications, stored under BmqqConstants.BMQQ_TROOP_NOTIFY_UIN with type 235503.
 */
public class ApplyTroopNotifyPlugin extends BmqqMessagePlugin {

    private static final String TAG = ApplyTroopNotifyPlugin.class.getName();

    public static final String URL_KEY = "url";
    private static final String KEY_AUTHORITY = "report_authority";
    private static final String KEY_REPORT_DATE = "last_report_fetch_date";
    private static final String KEY_SUMMARY = "last_apply_troop_result_summary";

    private static final int REPORT_ID = 1404;

    /**
     * Assigned in init, which the constructor calls, so it is set before the icon, name, summary
     * or save methods use it.
     */
    QQAppInterface appInterface2;
    private long lastFetchTime;
    
    /**
     * Joins the five fields of a stored message body in the order title, summary, content, detail
     * URL, date.
     */
    public static final String SEPARATOR = ",%,";
    private String cachedSummary;

    public ApplyTroopNotifyPlugin(QQAppInterface app) {
        super(app);
        init(app);
    }

    @Override
    public void init(QQAppInterface app) {
        QLog.d(TAG, 2, "init BmqqReportPlugin");
        appInterface2 = app;
    }

    @Override
    public void release() {
    }

    @Override
    public Bitmap getIcon() {
        // Decodes a new bitmap from resources on every call.
        return BitmapFactory.decodeResource(appInterface2.getApp().getResources(),
                R.drawable.apply_trop_notify_icon);
    }

    @Override
    public String getSummary() {
        // The preferences file is named after the account uin, so each account keeps its own last
        // summary.
        return appInterface2
                .getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE)
                .getString(KEY_SUMMARY, appInterface2.getApp().getString(R.string.apply_troop_notify));
    }

    @Override
    public String getName() {
        return appInterface2.getApp().getString(R.string.apply_troop_notify);
    }

    public void reportDaily(String summary, String content, String detailUrl, String reportDate,
            String title, long msgSeq, boolean isFromReport, long timeStamp) {

        String result = title + SEPARATOR + summary + SEPARATOR + content + SEPARATOR + detailUrl
                + SEPARATOR + reportDate;
        QLog.d(TAG, 2, "get daily report: " + result);
        // The record time is the current wall-clock time in seconds; the sequence number and
        // first-message flag are passed through from the caller.
        saveMessage(getUin(), BmqqConstants.BMQQ_TROOP_NOTIFY_UIN, BmqqConstants.BMQQ_TROOP_NOTIFY_UIN, result,
                System.currentTimeMillis() / 1000, -1000, 235503,
                msgSeq, isFromReport);
        // commit writes synchronously, so a getSummary call right after returns the new summary.
        appInterface2
                .getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_SUMMARY, summary)
                .commit();
        Properties properties = new Properties();
        properties.put("type", "群申请通知");
        // The daily report plugin sends the same event name; the type value tells the two sources
        // apart.
        StatService.trackCustomKVEvent(appInterface2.getApp(), "ReportCount", properties);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate() {
        // Today's date in yyyy-MM-dd form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        java.util.Date curDate = new java.util.Date();
        return df.format(curDate);
    }

    @Override
    public Cursor getMessageCursor() {
        return super.queryMessages(BmqqConstants.BMQQ_TROOP_NOTIFY_UIN, 235503);
    }

    @Override
    public void onScMessage(ScMessageBase scMessage, boolean isFirst, long recentUpdate) {
        // The cast assumes a BmqqPluginMsg; any other ScMessageBase throws ClassCastException.
        BmqqPluginMsg msg = (BmqqPluginMsg) scMessage;
        reportDaily(msg.getSummary(), msg.getContent(), msg.getDetailUrl(), msg.getDate(),
                msg.getTitle(), msg.getSeq(), isFirst, recentUpdate);
    }

}
