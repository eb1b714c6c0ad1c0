/*
 * Plugs daily reports into the host's message list and drives the report download. init stores the
 * context, and stores the host interface in a static field that DailyReportActivity also reads.
 * release, and checkDailyReport through it, decides whether today's fetch is still due and, if so,
 * registers a ReportFetchCallback as an account observer. fetchReportList builds the list URL from
 * authKey and the account and runs a DownloadFileTask that reports to downloadCallback; the
 * summary comes from per-account preferences.
 */
package com.tencent.hrtx.plugin.dailyreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;

import com.tencent.eim.R;
import com.tencent.hrtx.dailyreport.download.DownloadFileTask;
import com.tencent.hrtx.dailyreport.download.DownloadTaskInfo;
import com.tencent.hrtx.pluginframework.IHostInterface;
import com.tencent.hrtx.pluginframework.IMessageListExtensionPoint;
import com.tencent.qphone.base.util.QLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ReportCompletionCallback;
import unnamed.ReportDownloadCallback;
import unnamed.ReportFetchCallback;

public class DailyReportExtensionPoint implements IMessageListExtensionPoint {

	/**
	 * Static, so it is shared by every instance and stays null until some init call sets it.
	 */
	public static IHostInterface mHostInterface = null;
	public static final String TAG = DailyReportExtensionPoint.class.getName();
	public Context context;
	/**
	 * Nothing in this class assigns it, so it has to be set before fetchReportList or buildAuthUrl
	 * put it into a URL.
	 */
	public String authKey;
	/**
	 * elapsedRealtime when the last fetch was started; 0 until the first fetch and held only in
	 * memory.
	 */
	private long lastFetchTime;

	private static final int NO_AUTHORITY_CODE = 1404;
	public static final String URL = "url";
	/**
	 * The same delimiter DailyReportAdapter splits the "msg" column on.
	 */
	public static final String SEPARATOR = ",%,";

	public static IHostInterface getHostInterface() {
		return DailyReportExtensionPoint.mHostInterface;
	}

	private static final String LAST_REPORT_FETCH_DATE = "last_report_fetch_date";
	private static final String LAST_REPORT_SUMMARY = "last_report_summary";
	private static final String REPORT_AUTHORITY = "report_authority";

	@Override
	public final void init(final Context context, final IHostInterface host) {
		QLog.d(DailyReportExtensionPoint.TAG, "init DailyReportPlugin");
		this.context = context;
		DailyReportExtensionPoint.mHostInterface = host;
	}

	@Override
	public final void release() {
		// Throttle: with lastFetchTime 100000 and the clock at 130000 the gap is 30000 ms, so the
		// call returns without fetching.
		if (SystemClock.elapsedRealtime() - lastFetchTime < 60000) {
			QLog.d(DailyReportExtensionPoint.TAG,
					"not fetch dailyreport since interval less than 1 min");
			return;
		}

		final SharedPreferences userInfo = context.getSharedPreferences(
				mHostInterface.getAccountName(), 0);

		// Today's date as yyyy-MM-dd, compared with the date stored under LAST_REPORT_FETCH_DATE.
		final String currentDate = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA).format(new Date());
		if (!userInfo.getString(LAST_REPORT_FETCH_DATE, "").equals(currentDate)) {
			// The time is recorded before registering, so a second call within a minute returns
			// early even if the stored date has not changed yet.
			this.lastFetchTime = SystemClock.elapsedRealtime();
			mHostInterface.addAccountObserver(new ReportFetchCallback(this));
		} else {
			QLog.d(DailyReportExtensionPoint.TAG,
					"report has fetched today or do not have authority");
		}
	}

	/**
	 * The home screen's check when it comes to the front: today's reports are fetched unless they
	 * were already (see release).
	 */
	public final void checkDailyReport() {
		release();
	}

	@Override
	public final Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_daily_report);
	}

	@Override
	public final String getSummary() {
		// Same per-account preferences file, mode 0; the title stands in when no summary has been
		// stored.
		final SharedPreferences userInfo = context.getSharedPreferences(
				mHostInterface.getAccountName(), 0);
		final String lastReportSummary = userInfo.getString(LAST_REPORT_SUMMARY, context.getString(R.string.dailyreport_title));
		return lastReportSummary;
	}

	@Override
	public final String getTitle() {
		return context.getString(R.string.dailyreport_title);
	}

	public final void fetchReportList() {
		final String currentDate = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA).format(new Date());

		// Passes today's date, start 0 and limit 1000, with authKey sent as both clientkey and
		// ckey.
		final String url = new Uri.Builder().scheme("https")
				.authority("ptlogin2.qq.com").path("hrtx")
				.appendQueryParameter("clientuin", mHostInterface.getAccountName() + "")
				.appendQueryParameter("clientkey", authKey)
				.appendQueryParameter("keyindex", 19 + "")
				.appendQueryParameter("uin", mHostInterface.getAccountName() + "")
				.appendQueryParameter("jump", "41")
				.appendQueryParameter("ckey", authKey)
				.appendQueryParameter("kfuin", mHostInterface.getCurrentAccount() + "")
				.appendQueryParameter("timestamp", "0")
				.appendQueryParameter("type", "0")
				.appendQueryParameter("date", currentDate)
				.appendQueryParameter("start", "0")
				.appendQueryParameter("limit", "1000")
				.build()
				.toString();
		// The task info carries the URL, the account name, and "messageList" followed by the
		// account name.
		final DownloadTaskInfo info = new DownloadTaskInfo(url, "" + mHostInterface.getAccountName(), "messageList" + mHostInterface.getAccountName());
		// The result goes to downloadCallback, the ReportDownloadCallback created when this object
		// was constructed.
		new DownloadFileTask(this.context, downloadCallback).execute(new DownloadTaskInfo[]{info});
	}

	/**
	 * Produces the same URL that fetchReportList builds inline.
	 */
	private String buildReportListUrl() {
		final String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

		final Uri.Builder rst = new Uri.Builder();

		rst.scheme("https").authority("ptlogin2.qq.com").path("hrtx")
		.appendQueryParameter("clientuin", this.mHostInterface.getAccountName() + "")
		.appendQueryParameter("clientkey", this.authKey)
		.appendQueryParameter("keyindex", 19 + "")
		.appendQueryParameter("uin", this.mHostInterface.getAccountName() + "")
		.appendQueryParameter("jump", "41")
		.appendQueryParameter("ckey", this.authKey)
		.appendQueryParameter("kfuin", this.mHostInterface.getCurrentAccount() +"")
		.appendQueryParameter("timestamp", "0")
		.appendQueryParameter("type", "0")
		.appendQueryParameter("date", currentDate)
		.appendQueryParameter("start", "0")
		.appendQueryParameter("limit", "1000");
		return rst.build().toString();
	}

	private static String buildDetailUrl(final String link) {
		final Uri uri = Uri.parse(link);
		final Uri.Builder rst = uri.buildUpon();

		// buildUpon keeps the link's own query and fragment while the scheme, authority and path
		// are overwritten; account parameters are appended after the existing ones, so a link
		// carrying id=7 keeps id=7 first.
		rst.scheme("http").authority("ptlogin2.qq.com").path("hrtx")
		.appendQueryParameter("clientuin", DailyReportExtensionPoint.mHostInterface.getAccountName() + "")
		.appendQueryParameter("keyindex", 19 + "")
		.appendQueryParameter("uin", DailyReportExtensionPoint.mHostInterface.getAccountName() + "")
		.appendQueryParameter("kfuin", DailyReportExtensionPoint.mHostInterface.getCurrentAccount() + "")
		.appendQueryParameter("timestamp", "0");
		return rst.build().toString();
	}

	/**
	 * Like buildDetailUrl but over https and adding authKey as clientkey and ckey; the passed
	 * string contributes only its query and fragment.
	 */
	public String buildAuthUrl(final String host) {
		final Uri uri = Uri.parse(host);
		final Uri.Builder rst = uri.buildUpon();
		rst.scheme("https").authority("ptlogin2.qq.com").path("hrtx")
		.appendQueryParameter("clientuin", mHostInterface.getAccountName() + "")
		.appendQueryParameter("clientkey", this.authKey)
		.appendQueryParameter("keyindex", 19 + "")
		.appendQueryParameter("uin", mHostInterface.getAccountName() + "")
		.appendQueryParameter("ckey", this.authKey)
		.appendQueryParameter("kfuin", mHostInterface.getCurrentAccount() + "")
		.appendQueryParameter("timestamp", "0");
		return rst.build().toString();

	}

	private static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * Field initializers run during construction, so both callbacks hold this instance from the
	 * start.
	 */
	DownloadFileTask.DownloadFileTaskCallback downloadCallback = new ReportDownloadCallback(this);

	public DownloadFileTask.DownloadFileTaskCallback fallbackDownloadCallback = new ReportCompletionCallback(this);
}
