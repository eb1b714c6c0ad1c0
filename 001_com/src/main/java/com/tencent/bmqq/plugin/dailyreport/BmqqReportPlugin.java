/*
 * Daily management report plugin with a pull path and a push path. In the pull path, release
 * throttles and then registers ReportFetchCallback. fetchReport downloads a report list JSON
 * through reportCallback, parseReportList queues one download per listed message through
 * messageCallback, and parseMessageList saves each message and then records today's fetch label.
 * In the push path, onScMessage stores messages whose seq is not below the stored maximum, adding
 * a date separator record when the report date changes. Per-account preferences hold the summary,
 * fetch label, last report date and max seq, and baseUrl is set through the static setBaseUrl.
 */
package com.tencent.bmqq.plugin.dailyreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.tencent.bmqq.dailyreport.download.DownloadFileTask;
import com.tencent.bmqq.dailyreport.download.DownloadFileTask.DownloadFileTaskCallback;
import com.tencent.bmqq.dailyreport.download.DownloadTaskInfo;
import com.tencent.bmqq.dailyreport.download.JsonParser;
import com.tencent.bmqq.model.BmqqPluginMsg;
import com.tencent.bmqq.model.ScMessageBase;
import com.tencent.bmqq.pluginframework.BmqqMessagePlugin;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.bmqq.util.BmqqUrlBuilder;
import com.tencent.bmqq.util.VersionUtility;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.qphone.base.util.QLog;
import com.tencent.stat.StatService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportFetchCallback;
import unnamed.ReportDownloadCallback;
import unnamed.MessageDownloadCallback;

public class BmqqReportPlugin extends BmqqMessagePlugin {

    private static final String TAG = BmqqReportPlugin.class.getName();

    public static final String URL_KEY = "url";
    private static final String KEY_SUMMARY = "last_report_summary";
    private static final String KEY_REPORT_TIME = "last_report_time";
    private static final String KEY_AUTHORITY = "report_authority";
    private static final String KEY_REPORT_DATE = "last_report_date";

    private static final String KEY_FETCH_DATE = "last_report_fetch_date";

    private static final int REPORT_ID = 1404;

    QQAppInterface appInterface4;
    private long lastFetchTime;
    private String baseUrl;
    /**
     * Receives the report list download started in fetchReport.
     */
    DownloadFileTaskCallback reportCallback = new ReportDownloadCallback(this);
    /**
     * Receives the per-message downloads queued in parseReportList.
     */
    DownloadFileTaskCallback messageCallback = new MessageDownloadCallback(this);

    /**
	 * @return the tag
	 */
	public static String getTag() {
		return TAG;
	}

	/**
	 * @param baseUrl
	 *            the baseUrl to set
	 */
	public static String setBaseUrl(BmqqReportPlugin bmqqReportPlugin, String baseUrl) {
		// Stores the base URL used by buildDailyUrl and buildMessageUrl and returns the same
		// value.
		bmqqReportPlugin.baseUrl = baseUrl;
		return baseUrl;
	}

	/**
	 * Forwards downloaded file paths to parseReportList, which reads only the first path and
	 * treats null as a failed download.
	 */
	public static void handleReportList(BmqqReportPlugin bmqqReportPlugin, List reportFiles) {
		bmqqReportPlugin.parseReportList(reportFiles);
	}

	/**
	 * Forwards downloaded message file paths to parseMessageList.
	 */
	public static void handleMessageList(BmqqReportPlugin bmqqReportPlugin, List messageFiles) {
		bmqqReportPlugin.parseMessageList(messageFiles);
	}

    public static final String SEPARATOR = ",%,";

    public BmqqReportPlugin(QQAppInterface app) {
        super(app);
        init(app);
    }

    @Override
    public void init(QQAppInterface app) {
        QLog.d(TAG, 2, "init BmqqReportPlugin");
        appInterface4 = app;
    }

    @Override
    public void release() {
        // Allows at most one fetch attempt per 60 seconds of elapsed time. lastFetchTime starts at
        // 0, so the first check compares against time since boot.
        if (SystemClock.elapsedRealtime() - lastFetchTime < 60 * 1000) {
            QLog.d(TAG, 2, "not fetch dailyreport since interval less than 1 min");
            return;
        }

        // This label is written by parseMessageList once a batch of message files has been
        // processed.
        String lastFetchDay = appInterface4.getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE).getString(KEY_FETCH_DATE, "");
        // today's report has been fetched
        if (lastFetchDay.equals(formatDateLabel())) {
            QLog.d(TAG, 2, "report has fetched today or do not have authority");
            return;
        }
        // The window is only reset when a fetch is actually registered, so calls that were
        // throttled or already fetched today do not push it back.
        lastFetchTime = SystemClock.elapsedRealtime();
        registerAccountObserver(new ReportFetchCallback(this));
    }

    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource(appInterface4.getApp().getResources(),
                R.drawable.report_plugin_icon);
    }

    @Override
    public String getSummary() {
        String key = KEY_SUMMARY;
        return appInterface4
                .getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE)
                .getString(key, appInterface4.getApp().getString(R.string.daily_report));
    }

    @Override
    public String getName() {
        return appInterface4.getApp().getString(R.string.daily_report);
    }

    @SuppressLint("SimpleDateFormat")
    private String buildDailyUrl() {
        // Today's date in yyyy-MM-dd form, passed as the report date in the list URL.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);// 设置日期格式
        java.util.Date curDate = new java.util.Date();
        String reportDate = df.format(curDate);
        BmqqAccountInfo accountInfo = appInterface4.getBmqqAccountInfo();
        // When there is no account info, environment 0 is passed.
        byte env = accountInfo == null ? (byte) 0 : accountInfo.env;
        return BmqqUrlBuilder.buildJump41Url(getUin(), getMasterUin(), baseUrl, 0, reportDate, 0,
                VersionUtility.getVersionName(appInterface4.getApplication().getApplicationContext()), env);
    }

    private String buildMessageUrl(String url) {
        BmqqAccountInfo accountInfo = appInterface4.getBmqqAccountInfo();
        byte env = accountInfo == null ? (byte) 0 : accountInfo.env;
        String bmqqVersion = VersionUtility
                .getVersionName(appInterface4.getApplication().getApplicationContext());

        // Built from the account uins, baseUrl, the app version and the environment.
        return BmqqUrlBuilder.buildTimestampUrl(getUin(), getMasterUin(), baseUrl, bmqqVersion,
                env);
    }

    private String buildDetailUrl(String url) {
        BmqqAccountInfo accountInfo = appInterface4.getBmqqAccountInfo();
        byte env = accountInfo == null ? (byte) 0 : accountInfo.env;
        // Built from the account uins, the environment and the app version.
        return BmqqUrlBuilder.buildSimpleUrl(getUin(), getMasterUin(), env,
                VersionUtility.getVersionName(appInterface4.getApplication().getApplicationContext()));
    }

    public void fetchReport() {
        // The file downloaded from the daily URL goes to reportCallback.
        DownloadTaskInfo dti = new DownloadTaskInfo(buildDailyUrl(), getUin() + "",
                "messageList" + getUin());
        new DownloadFileTask(appInterface4.getApp(), reportCallback).execute(dti);
    }

    private void parseReportList(List reportFiles) {
        if (reportFiles == null) {
            QLog.e(TAG, 2, "fail to download daily report");
            return;
        }
        QLog.d(TAG, 2, "success full download message json file");
        JSONObject jObj = null;
        try {
            // A missing file leaves jObj null, so it is handled by the same failure log as a
            // failed parse.
            jObj = JsonParser.parseJsonObject((new FileInputStream((String) reportFiles.get(0))));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (jObj == null) {
            QLog.e(TAG, 2, "fail to download daily report");
            return;
        }
        try {
            // A successful response has r == 0, with data.total and data.list holding msg_id and
            // msg_url entries. A JSONException partway through drops all remaining entries.
            if (jObj.getInt("r") == 0) {
                JSONObject jData = jObj.getJSONObject("data");
                int totalSize = jData.getInt("total");
                JSONArray jMsgArray = jData.getJSONArray("list");

                // A mismatch is only logged; the array length decides how many downloads are
                // queued.
                if (totalSize != jMsgArray.length()) {
                    QLog.e(TAG, 2, "totalSize != jMsgArray.length " + totalSize + " vs "
                            + jMsgArray.length());
                }

                DownloadTaskInfo[] dtis = new DownloadTaskInfo[jMsgArray.length()];
                for (int i = 0; i < jMsgArray.length(); i++) {
                    JSONObject jMsg = jMsgArray.getJSONObject(i);
                    int msgSeq = jMsg.getInt("msg_id");
                    String msgUrl = buildMessageUrl(jMsg.getString("msg_url"));
                    // Each message file is named "message" plus its msg_id.
                    DownloadTaskInfo dti = new DownloadTaskInfo(msgUrl, getUin() + "", "message"
                            + msgSeq);
                    dtis[i] = dti;
                }
                // All message downloads run in one task, so messageCallback gets them together.
                new DownloadFileTask(appInterface4.getApp(), messageCallback).execute(dtis);
            } else {
                QLog.e(TAG, 2, "error json format");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Files are handled in order. A missing file or bad JSON skips only that file, but a file that
     * parses to null ends the run before the fetch label is written, so a later release can try
     * again.
     */
    private void parseMessageList(List messageFiles) {
        JSONObject jObj = null;
        QLog.e(TAG, 2, "success in download message json file");
        for (int i = 0; i < messageFiles.size(); i++) {
            try {
                jObj = JsonParser.parseJsonObject(new FileInputStream((String) messageFiles.get(i)));
                if (jObj == null) {
                    // stop at the first file that cannot be parsed
                    return;
                } else if (jObj.getInt("r") == 0) {
                    JSONObject jData = jObj.getJSONObject("data");
                    // msg_time becomes the record's sequence number and msg_date its report date.
                    saveReportSummary(jData.getString("summary"), jData.getString("content"),
                            buildDetailUrl(jData.getString("detail_url")),
                            jData.getString("msg_time"), jData.getString("msg_date"),
                            jData.getString("title"));
                } else {
                    QLog.e(TAG, 2, "error json format");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Written only after the loop. saveReportSummary skips saving once this label equals
        // today, so writing it last lets every file in the batch be saved.
        appInterface4.getApp().getSharedPreferences(getUin(), Context.MODE_PRIVATE).edit()
                .putString(KEY_FETCH_DATE, formatDateLabel()).commit();
    }

    /**
     * Same five-field body as reportDailyCount, but it is dropped when today's fetch has already
     * been recorded.
     */
    private void saveReportSummary(String summary, String content, String detailUrl,
            String timestamp, String reportDate, String title) {
        String result = title + SEPARATOR + summary + SEPARATOR + content + SEPARATOR + detailUrl
                + SEPARATOR + reportDate;
        QLog.d(TAG, 2, "get daily report: " + result);
        String lastFetchDay = appInterface4.getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE).getString(KEY_FETCH_DATE, "");
        if (lastFetchDay.equals(formatDateLabel())) {
            QLog.d(TAG, 2, "report has fetched today");
        } else {
            saveMessage(getUin(), BmqqConstants.BMQQ_REPORT_UIN, BmqqConstants.BMQQ_REPORT_UIN, result,
                    System.currentTimeMillis() / 1000, -1000, 235501,
                    Long.valueOf(timestamp));
            appInterface4.getApp().getSharedPreferences(getUin(), Context.MODE_PRIVATE).edit()
                    .putString(KEY_SUMMARY, summary).commit();
        }
    }

    /**
     * Unlike saveReportSummary, this uses the caller's timestamp as the message time and does not
     * check the fetch label.
     */
    public void reportDailyCount(String summary, String content, String detailUrl,
            String reportDate, String title, long msgSeq, boolean isFromReport, long timeStamp) {
        String result = title + SEPARATOR + summary + SEPARATOR + content + SEPARATOR + detailUrl
                + SEPARATOR + reportDate;
        QLog.d(TAG, 2, "get daily report: " + result);
        saveMessage(getUin(), BmqqConstants.BMQQ_REPORT_UIN, BmqqConstants.BMQQ_REPORT_UIN, result, timeStamp, -1000,
                235501, msgSeq, isFromReport);
        appInterface4
                .getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_SUMMARY, summary)
                .commit();
        Properties properties = new Properties();
        // The same event name is used by the group apply plugin; this type value marks the report
        // source.
        properties.put("type", "企业管理报告");
        StatService.trackCustomKVEvent(appInterface4.getApp(), "ReportCount", properties);
    }

    public void insertReportRecord(String reportDate) {
        // The separator body uses the same five-field layout as report bodies: date, "SEP-DATE",
        // "SEP-DATE", an empty detail URL, date.
        String result = reportDate + SEPARATOR + "SEP-DATE" + SEPARATOR + "SEP-DATE" + SEPARATOR
                + SEPARATOR + reportDate;
        MessageRecord mr = new MessageRecord();
        mr.init(getUin(), BmqqConstants.BMQQ_REPORT_UIN, BmqqConstants.BMQQ_REPORT_UIN, result,
                System.currentTimeMillis() / 1000, -1000, 235501, 0);
        // Marked as received and already read, and added directly through the message facade under
        // the current account.
        mr.issend = 0;
        mr.isread = true;
        appInterface4.getMessageFacade().addMessage(mr, appInterface4.getCurrentAccountUin());
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDateLabel() {
        // Month and day label, compared against the stored fetch label.
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        java.util.Date curDate = new java.util.Date();
        return df.format(curDate);
    }

    @Override
    public Cursor getMessageCursor() {
        return super.queryMessages(BmqqConstants.BMQQ_REPORT_UIN, 235501);
    }

    @Override
    public void onScMessage(ScMessageBase scMessage, boolean isFirst, long recentUpdate) {
        BmqqPluginMsg msg = (BmqqPluginMsg) scMessage;
        // Messages with seq 0 are ignored entirely.
        if (msg.getSeq() == 0) {
            return;
        }
        SharedPreferences report = appInterface4.getApp()
                .getSharedPreferences(getUin(), Context.MODE_PRIVATE);

        long maxSeq = report.getLong("bmqq_report_max_seq", 0);
        // Messages below the stored maximum are dropped; one equal to it passes again.
        if (msg.getSeq() >= maxSeq) {
            String lastReportMsgDate = report.getString(KEY_REPORT_DATE, "");
            String curReportMsgDate = msg.getDate();
            // A separator is added only when a previous date exists, it differs from the new one,
            // and the new date has no '-'. The separator carries the previous date.
            if (!lastReportMsgDate.equals(curReportMsgDate) && !lastReportMsgDate.equals("")
                    && !curReportMsgDate.contains("-")) {
                insertReportRecord(lastReportMsgDate);
            }
            // The date and max seq are committed before the message is saved, so later messages
            // compare against this one.
            appInterface4.getApp().getSharedPreferences(getUin(), Context.MODE_PRIVATE).edit()
                    .putString(KEY_REPORT_DATE, msg.getDate()).commit();
            appInterface4.getApp().getSharedPreferences(getUin(), Context.MODE_PRIVATE).edit()
                    .putLong("bmqq_report_max_seq", msg.getSeq()).commit();
            reportDailyCount(msg.getSummary(), msg.getContent(), msg.getDetailUrl(), msg.getDate(),
                    msg.getTitle(), msg.getSeq(), isFirst, recentUpdate);
        }

    }
}
