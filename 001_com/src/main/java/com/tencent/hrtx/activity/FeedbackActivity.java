/*
 * Collects free-text feedback, enables sending once text has been entered, and reports the outcome
 * through success and failure runnables posted on a shared handler. Sending starts in
 * sendFeedbackInfo, which needs a stored corporate uin. It builds a device and network summary,
 * then asks the account manager to refresh a web ticket through a callback that carries the uin,
 * the text and the summary. buildFeedbackUrl turns those values and a key into a GET URL, and
 * FeedbackSubmitTask fetches that URL off the main thread and posts the result back. The progress
 * dialog is created lazily and reused across submissions.
 */
package com.tencent.hrtx.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.hrtx.service.organization.util.AcceptAllHttpsClient;
import com.tencent.hrtx.util.Connectivity;
import com.tencent.hrtx.util.VersionUtility;
import com.tencent.hrtx.widget.NoBorderProgressDialog;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.qphone.base.util.QLog;

import java.io.IOException;

import mqq.manager.AccountManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FailureRunnable2;
import unnamed.FeedbackTextWatcher;
import unnamed.HelpClickListener;
import unnamed.ProgressCancelListener;
import unnamed.StUpdateCallback;
import unnamed.SubmitClickListener;
import unnamed.SuccessRunnable2;

public class FeedbackActivity extends IphoneTitleBarActivity {
	private static final String TAG = "FeedBackActivity";

	public EditText feedbackText;
	public ProgressDialog progressDialog;
	public TextView submitButton;
	/**
	 * The handler is created together with the activity on the main thread, so runnables posted
	 * here from the background task run on the UI thread.
	 */
	public Handler handler = new Handler();
	private Runnable successTask = new SuccessRunnable2(this);

	public Runnable failureTask = new FailureRunnable2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle(R.string.feedback_title);
		TextView helpButton = this.leftButton;
		helpButton.setText(getString(R.string.setting_help));
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(new HelpClickListener(this));
		submitButton = rightButton;
		submitButton.setText(getString(R.string.user_agreement));
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.send);
		// Sending stays disabled until the text watcher reacts to input.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new  SubmitClickListener(this));
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		feedbackText.addTextChangedListener(new FeedbackTextWatcher(this));
	} 

	@Override
	protected final View getTitleBarView() {
		return super.getTitleBarView();
	}


	private void bindFeedbackText() {
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		feedbackText.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	public void showProgressDialog() {
		// The dialog is built once and reused, so later calls only show the same dialog again;
		// touching outside it does not dismiss it.
		if (progressDialog == null) {
			progressDialog = new NoBorderProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		}
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Does nothing if the dialog was never shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void initActions() {
		setTitle(R.string.feedback_title);
		TextView helpButton = this.leftButton;
		helpButton.setText(getString(R.string.setting_help));
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(new HelpClickListener(this));
		submitButton = rightButton;
		submitButton.setText(getString(R.string.user_agreement));
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.send);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new  SubmitClickListener(this));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(feedbackText.getWindowToken(),0);
	}

	/**
	 * Uri.Builder percent-encodes query values, so feedback text with spaces or Chinese characters
	 * can be passed in raw. mUin fills both uin parameters and ck fills both key parameters, while
	 * the remaining parameter values are fixed constants.
	 */
	public static String buildFeedbackUrl(String mUin, String feedbackKfuin, String ck, String title, String text, String info) {
		Uri.Builder builder = new Uri.Builder();
		Uri uri = builder.scheme("https")
				.authority("ptlogin2.qq.com")
				.path("hrtx")
				.appendQueryParameter("clientuin", mUin)
				.appendQueryParameter("clientkey", ck)
				.appendQueryParameter("keyindex", "19")
				.appendQueryParameter("uin", mUin)
				.appendQueryParameter("jump", "55")
				.appendQueryParameter("ckey", ck)
				.appendQueryParameter("kfuin", feedbackKfuin)
				.appendQueryParameter("type", "1")
				.appendQueryParameter("title", title)
				.appendQueryParameter("text", text)
				.appendQueryParameter("info", info)
				.appendQueryParameter("timestamp", "0")
				.build();

		return uri == null ? null : uri.toString();
	}

	public final class FeedbackSubmitTask extends AsyncTask<String, Void, Void> {

		@Override
		protected final Void doInBackground(String... feedbackUrls) {
			return requestFeedback(feedbackUrls);
		}

		private Void requestFeedback(String... feedbackUrls) {
			// With a null or empty argument nothing is fetched and neither result runnable is
			// posted, so the UI gets no callback.
			if (feedbackUrls != null && feedbackUrls.length > 0) {
				String feedbackUrl = feedbackUrls[0];
				HttpClient httpClient = null;
				//考虑API兼容性
				if (Build.VERSION.SDK_INT >= 11) {
					httpClient = new DefaultHttpClient();
				} else {
					new AcceptAllHttpsClient();
					httpClient = AcceptAllHttpsClient.getHttpClient();
				}
				HttpResponse httpResponse = null;
				HttpGet httpGet = new HttpGet(feedbackUrl);
				try {
					httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					String result = EntityUtils.toString(httpEntity);
					QLog.w(TAG, "response-->" + result);
					JSONObject jsonObject = new JSONObject(result);
					// Success needs a JSON body whose code field is the string "0". Any other code
					// posts the failure task, and so does a missing code field or a non-JSON body,
					// both of which raise JSONException.
					if (jsonObject.getString("code").equals("0"))
						handler.post(successTask);
					else
						handler.post(failureTask);
				} catch (ParseException e) {
					handler.post(failureTask);
					QLog.e(TAG, "error " + e.toString());
				} catch (JSONException e) {
					handler.post(failureTask);
					QLog.e(TAG, "error " + e.toString());
				} catch (ClientProtocolException e) {
					handler.post(failureTask);
					QLog.e(TAG, "error " + e.toString());
				} catch (IOException e) {
					handler.post(failureTask);
					QLog.e(TAG, "error " + e.toString());
				}
			}
			return null;
		}
	}

	@SuppressLint("NewApi") public void sendFeedbackInfo(final String content) {
		// The preferences file is named after the current account, so the stored uin is kept per
		// account; -1 is the default when none is stored.
		SharedPreferences sp = app.getApplication().getApplicationContext().getSharedPreferences(app.getAccount(),Context.MODE_PRIVATE);
		final Long corpUin = sp.getLong("corp_uin", -1);
		QLog.d(TAG,"corpUin " + corpUin);
		// Without a stored uin the send fails at once and no ticket refresh is requested.
		if(corpUin == -1)
			handler.post(failureTask);
		else
		{
			StringBuilder builder = new StringBuilder();
			//分辨率
			Point point = new Point();
			WindowManager wm = this.getWindowManager();
			int screenWidth = -1;
			int screenHeight = -1;
			// Display.getSize exists from API 13 on; older devices use the width and height
			// getters instead. Both give pixel sizes, which are written as width*height, for
			// example 1080*1920.
			if(Build.VERSION.SDK_INT >=13 )
			{
				wm.getDefaultDisplay().getSize(point);
				screenWidth = point.x;
				screenHeight = point.y;
			}
			else
			{
				Display display = wm.getDefaultDisplay();
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();
			}
			builder.append("手机型号:").append(android.os.Build.MODEL).append(";").
			append("屏幕分辨率:").append(screenWidth).append("*").append(screenHeight).append(";").
			append("hrtx版本号:").append(VersionUtility.getCurrentVersion(this)).append(";");
			//系统版本
			builder.append("系统版本:").append("Android").append(android.os.Build.VERSION.CODENAME).append(android.os.Build.VERSION.RELEASE);
			//获取IMSI
			String imsi = null;
			// Reading the subscriber id can throw, for example when phone-state permission is
			// missing. In that case imsi stays null and is still passed to getProvidersName.
			try
			{
				TelephonyManager telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(android.content.Context.TELEPHONY_SERVICE);
				imsi = telephonyManager.getSubscriberId();
			}
			catch(Exception e)
			{
				QLog.e(TAG,"cannot get imsi");
			}
			// Wi-Fi is checked before mobile, so a device connected to both reports wifi.
			if(Connectivity.isConnectedWifi(getApplicationContext()))
				builder.append("网络:").append("wifi;");
			else if(Connectivity.isConnectedMobile(getApplicationContext()))
				builder.append("网络:").append(Connectivity.getProvidersName(imsi));
			else
				builder.append("网络:").append("未知");
			String info = builder.toString();
			QLog.d(TAG,"info " + info);
			final AccountManager am = (AccountManager)app.getManager("account.manager");
			// The callback receives this activity, the uin, the raw feedback text and the
			// assembled summary; what happens after the ticket update is decided by
			// StUpdateCallback.
			am.updateSTwxWeb(new StUpdateCallback(this, corpUin, content, info));
		}
	}

	/**
	 * Converts dp to pixels and rounds to the nearest integer by adding 0.5 before truncating: 3
	 * dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
	 */
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
