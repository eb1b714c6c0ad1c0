/*
 * Runs a feedback screen: the user types text, and a submit handler collects device details and
 * hands them, the text and the company account number to an account request. Listener, watcher and
 * runnable classes from another package receive the activity and reach its private fields and
 * methods through the static accessors. The handler and the two runnables are shared state that
 * those classes and sendFeedback post to. The submit button starts disabled, and its state is left
 * to those attached classes.
 */
package com.tencent.bmqq.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.bmqq.util.BmqqUrlBuilder;
import com.tencent.bmqq.util.VersionUtility;
import com.tencent.eim.R;
import com.tencent.hrtx.util.Connectivity;
import com.tencent.hrtx.widget.NoBorderProgressDialog;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.BmqqAccountInfo;
import com.tencent.qphone.base.util.QLog;

import mqq.manager.AccountManager;

import unnamed.FeedbackAccountObserver;
import unnamed.FeedbackCancelListener;
import unnamed.FeedbackFailureRunnable;
import unnamed.FeedbackFinishClickListener;
import unnamed.FeedbackSubmitClickListener;
import unnamed.FeedbackSuccessRunnable;
import unnamed.InputTextWatcher;

public class FeedbackActivity extends IphoneTitleBarActivity {

    private static final String TAG = "FeedBackActivity";
    private EditText inputEdit;
    private TextView submitView;
    private ProgressDialog progressDialog;
    /**
     * Created during construction on the thread that builds the activity, so runnables posted here
     * run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Both runnables are built once with this activity and reused on every post instead of being
     * recreated per submit.
     */
    private Runnable dismissTask = new FeedbackSuccessRunnable(this);

    private Runnable showTask = new FeedbackFailureRunnable(this);

    /**
     * These static pass-throughs exist so the listener and runnable classes can use private
     * members without those members being widened.
     */
    public static Handler getHandler(FeedbackActivity activity) {
        return activity.handler;
    }

    public static EditText getInputEdit(FeedbackActivity activity) {
        return activity.inputEdit;
    }

    public static TextView getSubmitView(FeedbackActivity activity) {
        return activity.submitView;
    }

    public static Runnable getDismissTask(FeedbackActivity activity) {
        return activity.dismissTask;
    }

    public static void hideSoftKeyboard(FeedbackActivity activity) {
        activity.hideSoftKeyboard();
    }

    public static void sendFeedback(FeedbackActivity activity, String content) {
        activity.sendFeedback(content);
    }

    public static Runnable getShowTask(FeedbackActivity activity) {
        return activity.showTask;
    }

    public static void showProgressDialog(FeedbackActivity activity) {
        activity.showProgressDialog();
    }

    public static void dismissProgressDialog(FeedbackActivity activity) {
        activity.dismissProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and bindInputView, because bindInputView looks
        // up the feedback edit field in it.
        this.setContentView(R.layout.feed_back);
        this.initViews();
        this.bindInputView();
    }

    @Override
    protected View createTitleBarView()
    {
        View view = super.createTitleBarView();
        return view;
    }

    private void bindInputView() {
        this.inputEdit = (EditText) findViewById(R.id.feedback_edit);
        TextWatcher watcher = new InputTextWatcher(this);
        this.inputEdit.addTextChangedListener(watcher);
    }

    private void showProgressDialog() {
        // The dialog is created lazily on first use and then reused, so the cancel listener is
        // attached exactly once.
        if (this.progressDialog == null) {
            this.progressDialog = new NoBorderProgressDialog(this);
            // Touches outside do not close it, so the cancel listener only sees other cancel
            // paths, such as the back key.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnCancelListener(new FeedbackCancelListener(this));
        }
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Guards the case where dismissal is requested before any dialog was ever shown.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    private void initViews() {
        this.setTitle(R.string.settings_feedback);
        this.leftView.setText(getString(R.string.cancel));
        this.leftView.setVisibility(View.VISIBLE);
        this.leftView.setOnClickListener(new FeedbackFinishClickListener(this));
        // The title bar's right view doubles as the submit button, so later enable and disable
        // calls act on that view.
        this.submitView = this.rightView;
        this.submitView.setText(getString(R.string.mobileqq_imcore_sdk__tab_apps_2));
        this.submitView.setVisibility(View.VISIBLE);
        this.submitView.setText(R.string.feedback_submit_btn_text);
        this.submitView.setEnabled(false);
        this.submitView.setOnClickListener(new FeedbackSubmitClickListener(this));
    }

    private void hideSoftKeyboard()
    {
        InputMethodManager im = (InputMethodManager) super
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so bindInputView must have run before this is
        // called.
        im.hideSoftInputFromWindow(this.inputEdit.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public String buildUrl(Context context, String first,
                           String second, String third, String fourth,  String fifth,
                           String sixth) {

        BmqqAccountInfo local = app.getBmqqAccountInfo();
        // Falls back to environment 0 when no account info is available; the builder also always
        // receives a fixed 1 among its arguments.
        byte env = 0;
        if (local != null)
            env = local.env;
        return BmqqUrlBuilder.buildJump55Url(first, second,
                third, 1, fourth, fifth, sixth,
                VersionUtility.getVersionName(context), env);
    }

    // Collects device and network information and submits it with the feedback text.
    @SuppressLint("NewApi")
    private void sendFeedback(String content) {
        StringBuilder deviceInfo = new StringBuilder();
        Long corpUin = this.app.getBmqqAccountInfo().masterUin;
        QLog.d("FeedBackActivity", 2, "corpUin " + corpUin);
        // The Long is unboxed for this comparison; a master uin of -1 skips all device collection
        // and only posts the failure runnable.
        if (corpUin == -1L)
        {
            handler.post(showTask);
        } else
        {
            int width = 0;
            int height = 0;

            Point point = new Point();
            WindowManager wm = getWindowManager();
            // Display.getSize needs API 13 or later; older systems use the width and height
            // getters on the display instead.
            if (android.os.Build.VERSION.SDK_INT >= 13) {
                wm.getDefaultDisplay().getSize(point);
                width = point.x;
                height = point.y;
            } else {
                Display display =  wm.getDefaultDisplay();
                width = display.getWidth();
                height = display.getHeight();
            }

            deviceInfo.append("手机型号:").append(Build.MODEL).append(";");
            deviceInfo.append("屏幕分辨率:").append(width).append("*").append(height).append(";");
            deviceInfo.append("hrtx版本号:").append(VersionUtility.getVersionName(this)).append(";");
            deviceInfo.append("系统版本:").append("Android");
            // The codename and release are appended straight after the label, e.g. REL and 4.4
            // give AndroidREL4.4.
            deviceInfo.append(Build.VERSION.CODENAME).append(Build.VERSION.RELEASE);

            String simOperator = null;
            // Reading the subscriber id can throw, for example without phone-state permission; the
            // catch then leaves simOperator null and collection continues.
            try {
                simOperator = ((TelephonyManager) getApplicationContext().getSystemService(
                        Context.TELEPHONY_SERVICE)).getSubscriberId();
            } catch (Exception e) {
                QLog.e(TAG, 2, "cannot get imsi");
            }
            // Wifi is checked first, so a device on both wifi and mobile data is reported as wifi;
            // otherwise the provider name is derived from the subscriber id.
            if (Connectivity.isConnectedWifi(getApplicationContext()))
                deviceInfo.append("网络:").append("wifi;");
            else if (Connectivity.isConnectedMobile(getApplicationContext()))
                deviceInfo.append("网络:").append(Connectivity.getProvidersName(simOperator));
            else {
                deviceInfo.append("网络:").append("未知");
            }

            String info = deviceInfo.toString();

            QLog.d("FeedBackActivity", 2, "info " + info);

            AccountManager manager = ((AccountManager) this.app.getManager(0));
            // The observer carries the uin, the feedback text and the device string, so the update
            // callback has everything needed to submit.
            FeedbackAccountObserver observer =
                    new FeedbackAccountObserver(this, corpUin, content, info);
            manager.updateSTwxWeb(observer);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: density 1.5 and
        // 3 dp give 4.5 + 0.5 = 5, whereas plain truncation would give 4.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
