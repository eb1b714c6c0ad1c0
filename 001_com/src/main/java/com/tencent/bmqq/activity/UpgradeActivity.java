/*
 * Shows upgrade prompts as dialogs and drives the APK download through the UpgradeHandler it gets
 * from the app's ConfigHandler. onCreate reads the title, description, URL, upgrade type and mode
 * from the intent and loads UpgradeConfig from the ConfigUpgrade preferences. It then finishes,
 * shows a retry dialog, or posts a show message to its own Handler. Ordinary mode-0 prompts are
 * rate-limited by a stored tip count and last tip time, while a complete APK on disk always
 * switches to the type-3 prompt. showProgressDialog gives the activity's Handler to UpgradeHandler
 * before starting the download, and the progress and retry steps share the dialog, percentText and
 * progressBar fields. Static methods that take an instance let code outside the class reach
 * private state and actions.
 */
package com.tencent.bmqq.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bmqq.module.upgrade.UpgradeConfig;
import com.tencent.bmqq.module.upgrade.UpgradeHandler;
import com.tencent.bmqq.util.SharedPreferencesUtil;
import com.tencent.mobileqq.activity.Conversation;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.ConfigHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.Calendar;

import unnamed.ErrorRetryListener;
import unnamed.NoticeConfirmListener;
import unnamed.ProgressCancelListener;
import unnamed.ProgressConfirmListener;
import unnamed.RetryCancelListener;
import unnamed.RetryDownloadListener;
import unnamed.UpgradeCancelListener;
import unnamed.UpgradeDialogClickListener;
import unnamed.UpgradeDismissListener;
import unnamed.UpgradeMessageHandler;
import unnamed.UpgradeNegativeListener;

public class UpgradeActivity extends BaseActivity
{
  /**
   * Message codes for the UpgradeMessageHandler; onCreate posts FLAG_MSG_SHOW (256) once a dialog
   * type is settled.
   */
  public static final int FLAG_MSG_CANCEL = 2048;
  public static final int FLAG_MSG_DONE = 65536;
  public static final int FLAG_MSG_ERROR = 4096;
  public static final int FLAG_MSG_HIDE = 512;
  public static final int FLAG_MSG_SHOW = 256;
  public static final int FLAG_MSG_UPDATE = 1024;
  public static final int MODE_NONE = 0;
  public static final int TYPE_DONE = 6;
  public static final int TYPE_ERROR = 5;
  public static final int TYPE_FORCE = 2;
  public static final int TYPE_NOTICE = 1;
  public static final int TYPE_PROGRESS = 3;
  public static final int TYPE_RETRY = 4;
  public static final int UPGRADE_FORCE = 2;
  public static final int UPGRADE_NORMAL = 1;
  public static final int UPGRADE_PROGRESS = 3;
  private static final String TAG = UpgradeActivity.class.getName();
  /**
   * Cap on tips shown; onCreate's check against config.count uses the same value written as the
   * literal 3.
   */
  private static final int TIP_LIMIT = 3;
  /**
   * Persisted upgrade state, loaded from the ConfigUpgrade preferences in onCreate; while it is
   * null, getDownloadedSize returns 0 and isApkDownloaded returns false.
   */
  private UpgradeConfig config;
  private DialogInterface.OnCancelListener cancelListener = new UpgradeCancelListener(this);
  private DialogInterface.OnDismissListener dismissListener = new UpgradeDismissListener(this);
  /**
   * The one dialog being tracked; showDialog dismisses it before replacing it for types 1 to 3,
   * and type 4 edits it in place.
   */
  private QQCustomDialog dialog;
  /**
   * Receives the FLAG_MSG_* messages and is handed to upgradeHandler in showProgressDialog before
   * the download starts.
   */
  private Handler handler = new UpgradeMessageHandler(this);
  private boolean initialized;
  /**
   * Server time in seconds for this launch, set in onCreate just before isTimeToTip reads it; it
   * stays 0 until then.
   */
  private long lastTipsTime = 0L;
  /**
   * Launch mode from the intent: 0 applies the tip rate limit, 2 takes the retry path, and other
   * values do neither.
   */
  private int mode;
  private TextView percentText;
  private ProgressBar progressBar;
  private TextView progressText;
  /**
   * Download percentage, shown as [N%] and on the progress bar when the progress dialog opens.
   */
  private int progress = 0;
  private String title = null;
  private String desc = null;
  private String url = null;
  /**
   * Selects the dialog in showDialog: 1 has accept and decline buttons, 2 has a single confirm
   * button, 3 uses fixed resource text, and 4 turns the open progress dialog into a retry prompt.
   */
  private int upgradeType = 0;
  public UpgradeHandler upgradeHandler;

  public static int readDownloadedSize(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.getDownloadedSize();
  }

  /**
   * Like an assignment expression, the setter returns the value it stored.
   */
  public static int setUpgradeType(UpgradeActivity paramUpgradeActivity, int paramInt)
  {
    paramUpgradeActivity.upgradeType = paramInt;
    return paramInt;
  }

  public static ProgressBar getProgressBar(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.progressBar;
  }

  public static TextView getProgressText(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.progressText;
  }

  public static UpgradeConfig getConfig(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.config;
  }

  public static String getLogTag()
  {
    return TAG;
  }

  public static String getUrl(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.url;
  }

  public static void openRetryDialog(UpgradeActivity paramUpgradeActivity)
  {
    paramUpgradeActivity.showRetryDialog();
  }

  public static boolean checkNetwork(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.isNetworkAvailable();
  }

  public static int getUpgradeType(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.upgradeType;
  }

  public static int setDownloadProgress(UpgradeActivity paramUpgradeActivity, int paramInt)
  {
    paramUpgradeActivity.progress = paramInt;
    return paramInt;
  }

  public static TextView getPercentText(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.percentText;
  }

  public static void openProgressDialog(UpgradeActivity paramUpgradeActivity)
  {
    paramUpgradeActivity.showProgressDialog();
  }

  public static int getDownloadProgress(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.progress;
  }

  public static void exitAndDisable(UpgradeActivity paramUpgradeActivity)
  {
    paramUpgradeActivity.finishAndDisable();
  }

  public static void openDialog(UpgradeActivity paramUpgradeActivity)
  {
    paramUpgradeActivity.showDialog();
  }

  /**
   * True only while the handler reports STATE_DOWNLOADING; upgradeHandler is set in onCreate once
   * a ConfigHandler is found.
   */
  public static boolean isDownloading(UpgradeActivity paramUpgradeActivity)
  {
    return paramUpgradeActivity.upgradeHandler.getState() == UpgradeHandler.STATE_DOWNLOADING;
  }

  public static void stopDownload(UpgradeActivity paramUpgradeActivity)
  {
    paramUpgradeActivity.upgradeHandler.cancel();
  }

  /**
   * Dismisses only a dialog that is showing; any exception from dismiss is printed and swallowed,
   * so the caller goes on to build the next dialog.
   */
  private void dismissDialog()
  {
    if ((this.dialog != null) && (this.dialog.isShowing()))
    {
      try
      {
        this.dialog.dismiss();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Closes the activity and then sets the app-wide upgrade-disabled flag.
   */
  private void finishAndDisable()
  {
    finish();
    this.app.setUpgradeDisabled(true);
  }

  /**
   * Returns the resume offset, which is the byte length of the partial APK in APK_DOWNLOAD_DIR. It
   * is 0 when config is null, the file is missing, or the file is larger than apkFileSize. For
   * example, 3,000,000 bytes on disk with an apkFileSize of 5,000,000 returns 3,000,000, while
   * 6,000,000 bytes returns 0.
   */
  private int getDownloadedSize()
  {
    int j = 0;
    if (this.config != null)
    {
      File localFile = new File(AppConstants.APK_DOWNLOAD_DIR, this.config.apkFileName);
      if (localFile.exists())
      {
        int i = (int)localFile.length();
        if (i <= this.config.apkFileSize)
          j = i;
      }
    }
    return j;
  }

  /**
   * The APK counts as complete only when the file exists and its length equals apkFileSize
   * exactly; a shorter partial file counts as not downloaded.
   */
  private boolean isApkDownloaded()
  {
    boolean bool = false;
    if (this.config != null)
    {
      File localFile = new File(AppConstants.APK_DOWNLOAD_DIR, this.config.apkFileName);
      if ((localFile.exists()) && (localFile.length() == this.config.apkFileSize))
      {
        bool = true;
        return bool;
      }
    }
    return bool;
  }

  /**
   * Returns false when there is no ConnectivityManager or no active network; otherwise
   * NetworkUtil.isConnected decides.
   */
  private boolean isNetworkAvailable()
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)BaseApplication.getContext().getSystemService("connectivity");
    boolean bool;
    if (localConnectivityManager == null)
    {
      bool = false;
    }
    else
    {
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      bool = localNetworkInfo == null ? false : NetworkUtil.isConnected(localNetworkInfo);
    }
    return bool;
  }

  // Times are in seconds: tip again after 4 hours at midday or in the evening, or after a whole day.
  private boolean isTimeToTip(long paramLong)
  {
    // Here lastTipsTime holds the current server time, so onCreate must set it before calling.
    // Example: a previous tip at 08:00 and now 13:00 gives 18000 seconds, above 14400 with hour
    // 13, so the result is true; at 10:00 it gives 7200 and false.
    long l = this.lastTipsTime - paramLong;
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTimeInMillis(1000L * this.lastTipsTime);
    // Field 11 is Calendar.HOUR_OF_DAY (0 to 23 in the default time zone), read from the current
    // time, not from the previous tip.
    int i = localCalendar.get(11);
    // Outside 12 to 14 and 20 to 23 only the 86400-second rule applies; 10 hours later at 18:00
    // gives 36000 seconds and false.
    return ((l > 14400L) && (((i >= 12) && (i <= 14)) || ((i >= 20) && (i <= 23)))) || (l > 86400L);
  }

  private void showDialog()
  {
    // Type 1 shows the intent's title and description with positive and negative buttons, and the
    // dialog cannot be cancelled.
    if (this.upgradeType == 1)
    {
      dismissDialog();
      this.dialog = DialogUtil.createDialog(this, 230);
      this.dialog.setCancelable(false);
      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.setTitle(this.title);
      this.dialog.setMessage(this.desc);
      this.dialog.setOnCancelListener(this.cancelListener);
      this.dialog.setPositiveButton(2131432948, new UpgradeDialogClickListener(this));
      this.dialog.setNegativeButton(2131432947, new UpgradeNegativeListener(this));
      this.dialog.show();
    }
    else if (this.upgradeType == 2)
    {
      // Type 2 offers only a positive button, so this dialog has no decline action.
      dismissDialog();
      this.dialog = DialogUtil.createDialog(this, 230);
      this.dialog.setCancelable(false);
      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.setTitle(this.title);
      this.dialog.setCancelable(false);
      this.dialog.setMessage(this.desc);
      this.dialog.setPositiveButton(2131431993, new NoticeConfirmListener(this));
      this.dialog.show();
    }
    else if (this.upgradeType == 3)
    {
      // Type 3 uses fixed resource text; it can be cancelled unless the stored config says type 2,
      // and the dismiss listener runs whenever it closes.
      dismissDialog();
      this.dialog = DialogUtil.createDialog(this, 230);
      this.dialog.setTitle(2131427353);
      this.dialog.setMessage(2131427354);
      if (this.config.iUpgradeType == 2)
        this.dialog.setCancelable(false);
      else
        this.dialog.setOnCancelListener(this.cancelListener);
      this.dialog.setOnDismissListener(this.dismissListener);
      this.dialog.setPositiveButton(2131431289, new ProgressConfirmListener(this));
      this.dialog.show();
    }
    else if (this.upgradeType == 4)
    {
      // Type 4 creates no dialog, so showProgressDialog must have run first: it rewrites
      // percentText and the positive button of the existing dialog.
      this.percentText.setText(2131427356);
      this.dialog.setPositiveButton(2131427415, new ErrorRetryListener(this));
    }
  }

  private void showProgressDialog()
  {
    this.dialog = DialogUtil.createDialog(this, 230);
    this.dialog.setTitle(2131432608);
    this.dialog.setCancelable(false);
    View localView = LayoutInflater.from(getActivity()).inflate(2130903111, null);
    this.dialog.addView(localView);
    this.progressBar = ((ProgressBar)this.dialog.findViewById(2131362338));
    // The bar spans the full width (-1 is MATCH_PARENT) and is 15 pixels tall.
    this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(-1, 15));
    this.progressText = ((TextView)this.dialog.findViewById(2131362337));
    this.percentText = ((TextView)this.dialog.findViewById(2131362339));
    SharedPreferences localSharedPreferences;
    // An empty apkFileName makes config reload from ConfigUpgrade before the name is displayed.
    if (this.config.apkFileName.length() == 0)
    {
      localSharedPreferences = getSharedPreferences("ConfigUpgrade", 0);
      SharedPreferencesUtil.load(this.config, localSharedPreferences);
    }
    this.progressText.setText(this.config.apkFileName);
    // The label is the resource string followed by the percentage; progress 40 shows the string
    // and then [40%].
    this.percentText.setText(getResources().getString(2131432608) + "[" + this.progress + "%]");
    this.progressBar.setProgress(this.progress);
    this.dialog.setNegativeButton(2131433052, new ProgressCancelListener(this));
    // The message handler is set before startDownload is called, and the second argument is the
    // byte count already on disk from getDownloadedSize.
    this.upgradeHandler.setHandler(this.handler);
    this.upgradeHandler.startDownload(this.url, getDownloadedSize());
    this.dialog.show();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // initialized stops this setup from running twice on the same instance.
    if (!this.initialized)
    {
      // Without a ConfigHandler there is no UpgradeHandler to use, so the activity logs an error
      // and closes.
      ConfigHandler localConfigHandler = (ConfigHandler)this.app.getBusinessHandler(QQAppInterface.HANDLER_CONFIG);
      if (localConfigHandler == null)
      {
        QLog.e(TAG, 1, "Error get configHandler fail");
        finish();
        return;
      }
      this.upgradeHandler = localConfigHandler.getUpgradeHandler();
      // Continues only when the UpgradeHandler is in state 0 or 4; any other state closes the
      // activity without a prompt.
      if ((this.upgradeHandler.getState() != 0) && (this.upgradeHandler.getState() != 4))
      {
        finish();
      }
      else
      {
        getWindow().setBackgroundDrawableResource(2131296307);
        this.initialized = true;
        this.title = getIntent().getStringExtra("StrTitle");
        this.desc = getIntent().getStringExtra("StrUpgradeDesc");
        this.url = getIntent().getStringExtra("StrUrl");
        // iUpgradeType and mode default to 0 when the extras are missing; a type left outside 1 to
        // 3 ends in finish below.
        this.upgradeType = getIntent().getIntExtra("iUpgradeType", 0);
        this.mode = getIntent().getIntExtra("mode", 0);
        SharedPreferences localSharedPreferences = getSharedPreferences("ConfigUpgrade", 0);
        this.config = new UpgradeConfig();
        SharedPreferencesUtil.load(this.config, localSharedPreferences);
        // A complete APK overrides the intent's type with 3, which also exempts it from the mode-0
        // tip limit.
        if (isApkDownloaded())
          this.upgradeType = 3;
        // Only mode-0 prompts with a type other than 2 or 3 are rate-limited.
        if ((this.mode == 0) && (this.upgradeType != 2) && (this.upgradeType != 3))
        {
          this.lastTipsTime = MessageCache.getServerTime();
          // Skips the prompt once the count has reached 3 or too little time has passed; before
          // finishing, the Conversation handler gets an empty message if one is registered.
          if ((this.config.count >= 3) || (!isTimeToTip(this.config.lastTipsTime)))
          {
            Handler localHandler = this.app.getHandler(Conversation.class);
            if (localHandler != null)
              localHandler.sendEmptyMessage(11340003);
            finish();
            return;
          }
          // Records this tip before it is shown: the time and the incremented count go back to
          // ConfigUpgrade, so the limit holds across launches.
          this.config.lastTipsTime = this.lastTipsTime;
          this.config.count = (1 + this.config.count);
          SharedPreferencesUtil.save(this.config, localSharedPreferences);
        }
        else if ((this.mode != 3) && (this.mode == 2))
        {
          int i = getIntent().getIntExtra("progress", 0);
          if (QLog.isColorLevel())
            QLog.d(TAG, 2, "RETRY  progress:" + i);
          // The retry dialog appears only when no network is available. With a network, download
          // restarts from the intent's progress and the activity closes.
          if (!isApkDownloaded())
          {
            if (!isNetworkAvailable())
            {
              showRetryDialog();
              return;
            }
            this.upgradeHandler.startDownload(this.url, i);
            finish();
            return;
          }
          // A complete file needs no retry: the type becomes 3 and the download notification is
          // cleared before falling through to the show step.
          this.upgradeType = 3;
          if (this.upgradeHandler != null)
            this.upgradeHandler.cancelNotification();
        }
        // Only types 1, 2 and 3 reach a dialog, by posting FLAG_MSG_SHOW to the message handler;
        // any other type closes the activity.
        if ((this.upgradeType != 3) && (this.upgradeType != 1) && (this.upgradeType != 2))
          finish();
        else
          this.handler.sendEmptyMessage(256);
      }
    }
  }

  /**
   * Shows a dialog that cannot be cancelled, with download-again and cancel buttons; onCreate's
   * retry path opens it when no network is available.
   */
  private void showRetryDialog()
  {
    this.dialog = DialogUtil.createDialog(this, 230);
    this.dialog.setTitle(2131427414);
    this.dialog.setCancelable(false);
    this.dialog.setMessage(2131432256);
    this.dialog.setPositiveButton(2131431289, new RetryDownloadListener(this));
    this.dialog.setNegativeButton(2131431288, new RetryCancelListener(this));
    this.dialog.show();
  }
}
