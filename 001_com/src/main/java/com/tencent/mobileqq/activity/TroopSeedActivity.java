/*
 * Hosts a WebView screen in one of three modes taken from the NAME_FOR_TYPE extra: a plain page
 * loader, a troop-seed flow, or a share page flow, each started by a static helper that writes the
 * extras onCreate reads back. In TYPE_TROOP_SEED mode onCreate loads no URL itself and only asks
 * AccountManager for a web ticket update through accountObserver. Pages in that mode drive native
 * work by navigating to action URLs, which TroopSeedWebViewClient intercepts to create a troop,
 * build and share a QR code, open member selection, or close. TroopSeedInfo parses the creation
 * parameters from the action URL and carries the TroopInfo whose uin and code feed the later
 * steps. The QR code is built on a background thread and handed back through the Handler.Callback
 * on this activity.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.extension.util.QRUtils;
import com.tencent.extension.util.QRUtils.TipsIcon;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.JavaScriptInterface;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.URLUtil;
import com.tencent.util.WeakReferenceHandler;
import com.tencent.widget.ProtectedWebView;

import java.util.ArrayList;
import java.util.Map;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import unnamed.TroopSeedLayoutListener;
import unnamed.TroopSeedDismissListener;
import unnamed.TroopSeedAccountObserver;
import unnamed.TroopSeedFriendListObserver;
import unnamed.TroopSeedDialogDismissClick;
import unnamed.TroopSeedTipAnimationListener;
import unnamed.TroopSeedInfoCreator;

public class TroopSeedActivity extends IphoneTitleBarActivity implements Handler.Callback {
  private static final String TAG = "TroopSeedActivity";
  private static final String JS_NAME = "tencent";
  private static final String PRE_URL_FOR_CREATE_TROOP = "http://ptlogin2.qq.com/qun_create4mobile?";
  /**
   * The %S conversions upper-case each argument when String.format fills them in.
   */
  private static final String URL_FOR_CREATE_TROOP = PRE_URL_FOR_CREATE_TROOP
      + "clientkey=%S&clientuin=%S&keyindex=19&ver=3";

  /**
   * Intent extra keys written by the static starters and read back in onCreate.
   */
  private static final String NAME_FOR_TITLE = "webkit_title";
  private static final String NAME_FOR_URL = "webkit_url";
  private static final String NAME_FOR_HISTORY = "webkit_history";
  private static final String NAME_FOR_ANIM = "webkit_anim";
  private static final String NAME_FOR_TYPE = "webkit_type";
  private static final String NAME_FOR_LEFT_VIEW = "webkit_leftview";
  /**
   * Preference key prefixes; the caller class's simple name is appended so each calling screen
   * keeps its own flag or timestamp.
   */
  private static final String NAME_FOR_CREATE_TROOP_TIPS = "troop_new_tips_";
  private static final String NAME_FOR_CREATE_TROOP_NEW_NOTIFICATION = "troop_new_notification_";

  /**
   * One week in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
   */
  private static final long TIPS_TIME_OUT = 7 * 24 * 60 * 60 * 1000L;
  /**
   * Values of the NAME_FOR_TYPE extra; onCreate falls back to TYPE_COMMON when the extra is
   * absent.
   */
  private static final int TYPE_COMMON = 0;
  private static final int TYPE_TROOP_SEED = 1;
  private static final int TYPE_SHARE_TO_SINA = 2;

  /**
   * Message codes dispatched by handleMessage.
   */
  private static final int ACTION_FOR_CREATE_QRCODE = 111;
  private static final int ACTION_FOR_REFRESH_WEBVIEW = 112;

  public View errorBar;

  public Dialog progressDialog;

  public ProgressBar loadingProgress;
  public WebView webView;

  /**
   * Parsed from the create-troop action URL in createTroop; the QR, invite and Done steps read its
   * TroopInfo, so they expect createTroop to have run first.
   */
  public TroopSeedInfo seedInfo;

  /**
   * Passed to updateSTwxWeb in troop-seed mode and set to null in onDestroy.
   */
  public AccountObserver accountObserver = new TroopSeedAccountObserver(this);
  /**
   * Registered in createTroop and removed in onDestroy.
   */
  public FriendListObserver friendObserver = new TroopSeedFriendListObserver(this);

  /**
   * While true, back presses walk the WebView history; notifyTroopCreated clears it so back leaves
   * the screen after the troop exists.
   */
  public boolean historyEnabled;
  /**
   * Created with this activity as callback; background QR results and progress messages arrive
   * here and are handled in handleMessage.
   */
  private WeakReferenceHandler handler;
  private boolean animEnabled;
  private int webkitType;
  private QrcodeCreateTask qrcodeTask;
  /**
   * Label shown on the left title button when there is no page history to go back to.
   */
  private String leftViewText;
  /**
   * Taken from the qrc argument of the share URL; keeps its earlier value when a later URL lacks
   * that argument.
   */
  private String qrcodeUrl;
  private String shareUrl;
  
  /**
   * Shows the tip once per calling class: checks the stored flag, shows the overlay just below the
   * title bar, then stores false so later calls skip it.
   */
  public static void showCreateTroopNewNotificationIfNeccessary(Activity activity, Class<?> clazz) {
    if (isNeedShowCreateTroopNewNotification(activity, clazz)) {
      int titleBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
      showGroupMaskTip(activity, activity.getString(R.string.troopseed_create_troop_tips), titleBarHeight);
      markShowedCreateTroopNewTips(activity, clazz);
    }
  }

  /**
   * Activity.getPreferences keys the file by the activity passed in; a missing key reads as true,
   * so the first check on a fresh install shows the notification.
   */
  public static boolean isNeedShowCreateTroopNewNotification(Activity activity, Class<?> clazz) {
    SharedPreferences preferences = activity.getPreferences(MODE_PRIVATE);
    
    return preferences.getBoolean(NAME_FOR_CREATE_TROOP_NEW_NOTIFICATION + clazz.getSimpleName(), 
        true);
  }

  /**
   * Reading has a side effect: the first call stores the current time as the start of the window.
   * Example: first call at time t stores t and returns true; a call at t plus 8 days gives
   * 691,200,000 ms, above 604,800,000, so it returns false.
   */
  public static boolean isNeedShowCreateTroopNewTips(Activity activity, Class<?> clazz) {
    boolean ret = false;
    SharedPreferences preference = activity.getPreferences(MODE_PRIVATE);
    String key = NAME_FOR_CREATE_TROOP_TIPS + clazz.getSimpleName();
    long first_time = preference.getLong(key, 0);
    long current_time = System.currentTimeMillis();
    if (0 == first_time) {
      SharedPreferences.Editor editor = preference.edit();
      editor.putLong(key, current_time);
      editor.commit();
      first_time = current_time;
    }
    // A clock set back before the stored time gives a negative difference, which still counts as
    // inside the window.
    if (current_time - first_time <= TIPS_TIME_OUT) {
      ret = true;
    }
    return ret;
  }

  /**
   * Only the notification flag is cleared; the tips timestamp key is left as it is.
   */
  public static void markShowedCreateTroopNewTips(Activity activity, Class<?> clazz) {
    SharedPreferences.Editor editor = activity.getPreferences(MODE_PRIVATE).edit();
    editor.putBoolean(NAME_FOR_CREATE_TROOP_NEW_NOTIFICATION + clazz.getSimpleName(), false);
    editor.commit();
  }

  /**
   * Builds a full-screen dialog whose whole content view gets a click listener built with the
   * dialog, with the tip text pushed down by marginTop pixels.
   */
  private static void showGroupMaskTip(final Activity activity, String tip, int marginTop) {
    final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);

    View contentView = LayoutInflater.from(activity).inflate(R.layout.troop_seed_new_tips, null);
    contentView.setOnClickListener(new TroopSeedDialogDismissClick(dialog));
    TextView textView = (TextView) contentView.findViewById(R.id.troop_seed_new_tips);
    // The layout params are changed in place before the view is attached, so the margin applies
    // once the dialog lays out.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
    params.topMargin = marginTop;
    textView.setText(tip);
    // Fades the tip in from 0.1 to 0.9 alpha over 500 ms.
    AlphaAnimation ra = new android.view.animation.AlphaAnimation(0.1f, 0.9f);
    ra.setDuration(500);
    ra.setAnimationListener(new TroopSeedTipAnimationListener());
    textView.startAnimation(ra);

    dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT));
    dialog.show();
  }
  
  /**
   * Starts troop-seed mode with history on and no animated exit; no URL extra is set because
   * onCreate loads nothing in this mode, and the result returns to requestCode.
   */
  public static void startTroopSeedActivityForResult(Activity activity, int requestCode, String leftViewText) {
    Intent intent = new Intent();
    intent.setClass(activity, TroopSeedActivity.class);
    intent.putExtra(NAME_FOR_TYPE, TYPE_TROOP_SEED);
    intent.putExtra(NAME_FOR_HISTORY, true);
    intent.putExtra(NAME_FOR_TITLE, activity.getString(R.string.troopseed_title));
    intent.putExtra(NAME_FOR_ANIM, false);
    intent.putExtra(NAME_FOR_LEFT_VIEW, leftViewText);
    activity.startActivityForResult(intent, requestCode);
    activity.overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
  }

  /**
   * Plain mode; anim true picks the entering transition here and the matching back transition in
   * finish().
   */
  public static void startWebKit(Activity activity, String url, String title, boolean history, boolean anim) {
    Intent intent = new Intent();
    intent.setClass(activity, TroopSeedActivity.class);
    intent.putExtra(NAME_FOR_TYPE, TYPE_COMMON);
    intent.putExtra(NAME_FOR_TITLE, title);
    intent.putExtra(NAME_FOR_URL, url);
    intent.putExtra(NAME_FOR_HISTORY, history);
    intent.putExtra(NAME_FOR_ANIM, anim);
    activity.startActivity(intent);
    if (anim) {
      activity.overridePendingTransition(R.anim.activity_2_enter_in, R.anim.activity_2_enter_out);
    }
  }

  /**
   * Opens a fresh instance in TYPE_SHARE_TO_SINA mode with an empty title; the current instance
   * stays open underneath.
   */
  private static void startShareToSina(Activity activity, String url) {
    Intent intent = new Intent();
    intent.setClass(activity, TroopSeedActivity.class);
    intent.putExtra(NAME_FOR_TYPE, TYPE_SHARE_TO_SINA);
    intent.putExtra(NAME_FOR_TITLE, "");
    intent.putExtra(NAME_FOR_URL, url);
    intent.putExtra(NAME_FOR_HISTORY, true);
    intent.putExtra(NAME_FOR_ANIM, false);
    activity.startActivity(intent);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.troop_seed_activity);
    refreshTitleBar();
    Intent intent = getIntent();
    animEnabled = intent.getBooleanExtra(NAME_FOR_ANIM, false);
    // History navigation defaults to on when the caller omits the extra.
    historyEnabled = intent.getBooleanExtra(NAME_FOR_HISTORY, true);
    webkitType = intent.getIntExtra(NAME_FOR_TYPE, TYPE_COMMON);
    leftViewText = intent.getStringExtra(NAME_FOR_LEFT_VIEW);
    String title = getIntent().getStringExtra(NAME_FOR_TITLE);
    String url = getIntent().getStringExtra(NAME_FOR_URL);

    // The handler exists before the web clients are attached, because TroopSeedChromeClient posts
    // to it once a page reaches 100%.
    this.handler = new WeakReferenceHandler(this);
    setTitle(title);
    // The left label is overridden only when the caller supplied one.
    if (leftViewText != null) {
        leftView.setText(leftViewText);
    }
    refreshTitleBar();
    errorBar = findViewById(R.id.troop_seed_content_err_bar);
    errorBar.setVisibility(View.GONE);
    webView = (ProtectedWebView) findViewById(R.id.troop_seed_content_webview);
    WebSettings setting = webView.getSettings();
    setting.setJavaScriptEnabled(true);
    webView.setWebViewClient(new TroopSeedWebViewClient());
    webView.setWebChromeClient(new TroopSeedChromeClient());
    loadingProgress = (ProgressBar) findViewById(R.id.troop_seed_waiting_progress);
    webView.getViewTreeObserver().addOnGlobalLayoutListener(new TroopSeedLayoutListener(this));

    // Reads back the label actually on the button, so without an extra leftViewText becomes
    // whatever the title bar already shows; updateBackButton restores this value.
    this.leftViewText = leftView.getText().toString();
    // In troop-seed mode only the ticket update is requested here; no page is loaded in this
    // method.
    if (TYPE_TROOP_SEED == this.webkitType) {
      QLog.d(TAG, "updateSTwxWeb");
      ((AccountManager) this.app.getManager("account.manager"))
          .updateSTwxWeb(this.accountObserver);
    } else {
      // Any exception from stopLoading is swallowed so the load below still runs.
      try { this.webView.stopLoading(); } catch (Exception exception) {}
      this.webView.loadUrl(url);
    }
    // The spinner stays up until onPageFinished or a load error hides it.
    this.loadingProgress.setVisibility(View.VISIBLE);
  }

  /**
   * Removing friendObserver is done even if createTroop never added it. The WebView is stopped and
   * cleared first, then destroyed in its own try block so destroy still runs if the first step
   * throws.
   */
  public void onDestroy() {
    super.onDestroy();
    this.app.removeObserver(this.friendObserver);
    this.accountObserver = null;
    try {
      this.webView.stopLoading();
      this.webView.clearView();
    } catch (Exception exception) {}
    try { this.webView.destroy(); } catch (Exception exception) {}
  }

  /**
   * Title bar back: page history is tried first, then the default behaviour.
   */
  public boolean onBackEvent() {
    boolean result = false;

    if (this.handleBackPress()) {
      result = true;
    } else {
      result = super.onBackEvent();
    }
    return result;
  }

  /**
   * The back transition pairs with the entering one chosen in startWebKit.
   */
  public void finish() {
    super.finish();
    if (this.animEnabled) {
      this.overridePendingTransition(R.anim.activity_2_back_in, R.anim.activity_2_back_out);
    }
  }

  /**
   * Only KEYCODE_BACK goes to handleBackPress; other keys, and a back press with no history, fall
   * through to super.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      result = this.handleBackPress();
    }
    if (!result) {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * Handles the QR result: the progress dialog is always dismissed first, a null bitmap means no
   * qrcodeUrl or a failed build and shows a toast, otherwise the image is saved and a share Intent
   * is sent. Every message returns true.
   */
  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == ACTION_FOR_CREATE_QRCODE) {
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        progressDialog = null;
      }

      if (msg.obj == null) {
        QQToast
            .makeText(this, R.string.troopseed_create_qrcode_failed, Toast.LENGTH_SHORT).show(getTitleBarHeight());
      } else {
        Bitmap bitmap = (Bitmap) msg.obj;
        Intent intent = new Intent("com.tencent.intent.QZONE_PUBLISH_QR_CODE");
        // Uses a fixed file name, so each share overwrites the previous temporary image.
        String filePath = QRUtils.saveTempImage(this, "temp_qrcode_share_image.png", bitmap);
        if (TextUtils.isEmpty(filePath)) {
          QRUtils.tips(this, R.string.troopseed_save_qrcode_failed, TipsIcon.FAIL);
        } else {
          intent.putExtra("key_file_path", filePath);
          intent.putExtra("key_title", this.getString(R.string.extension_qrcode_share_title));
          // Fills the share text format with the group name, the troop uin and shareUrl, in that
          // order.
          intent.putExtra("key_desc", String.format(
              this.getString(R.string.troopseed_share_content_format), seedInfo.groupName,
              seedInfo.getTroopInfo().troopuin, shareUrl));
          intent.putExtra("uin", this.app.getAccount());
          intent.putExtra("nickname", this.app.getNickName(this.app.getAccount()));
          intent.putExtra("sid", this.app.getSid());
          intent.putExtra("ha3", this.app.getHA3());
          this.startActivity(intent);
        }
      }
    } else if (msg.what == ACTION_FOR_REFRESH_WEBVIEW) {
      QLog.d(TAG, "handleMessage: ACTION_FOR_REFRESH_WEBVIEW");
    }
    return true;
  }

  private void setCookiesForQun() {
    CookieSyncManager.createInstance(this);
    CookieManager cookieManager = CookieManager.getInstance();
    String temp = "";
    String[] arrTemp = temp.split(";");
    for (String cookie : arrTemp) {
      cookieManager.setCookie("client.qun.qq.com", cookie + ";domain=client.qun.qq.com");
    }
    CookieSyncManager.getInstance().sync();
  }

  private void setCookies(String url) {
    CookieSyncManager.createInstance(this);
    CookieManager cookieManager = CookieManager.getInstance();
    String temp = "";
    String[] arrTemp = temp.split(";");
    for (String cookie : arrTemp) {
      cookieManager.setCookie(url, cookie);
    }
    CookieSyncManager.getInstance().sync();
  }

  /**
   * Removes session and persistent cookies, then syncs so the cleared store is flushed.
   */
  private void clearCookies() {
      CookieSyncManager.createInstance(this);
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.removeSessionCookie();
      cookieManager.removeAllCookie();
      CookieSyncManager.getInstance().sync();
  }

  /**
   * Reapplies leftViewText after setting the title, then refreshes the title bar.
   */
  private void updateTitle(String title) {
    setTitle(title);
    if (this.leftViewText != null) {
        leftView.setText(this.leftViewText);
    }
    refreshTitleBar();
  }

  /**
   * Acts only when history is on and the page can go back. The label is updated before goBack, so
   * it reflects history before the step; onReceivedTitle updates it again once the earlier page
   * reports its title.
   */
  private boolean handleBackPress() {
    boolean result = false;
    if (this.historyEnabled && this.webView.canGoBack()) {
      result = true;
      this.updateBackButton();
      // Hides the error bar so it does not cover the earlier page.
      if (errorBar.getVisibility() == View.VISIBLE) {
        errorBar.setVisibility(View.GONE);
      }
      try { this.webView.stopLoading(); } catch (Exception exception) {}
      this.webView.goBack();
    }
    return result;
  }

  /**
   * Looks up the error bar, web view and spinner and attaches the same clients and layout listener
   * as onCreate.
   */
  private void initWebView() {
    errorBar = findViewById(R.id.troop_seed_content_err_bar);
    errorBar.setVisibility(View.GONE);
    webView = (ProtectedWebView) findViewById(R.id.troop_seed_content_webview);
    WebSettings setting = webView.getSettings();
    setting.setJavaScriptEnabled(true);
    webView.setWebViewClient(new TroopSeedWebViewClient());
    webView.setWebChromeClient(new TroopSeedChromeClient());
    loadingProgress = (ProgressBar) findViewById(R.id.troop_seed_waiting_progress);
    webView.getViewTreeObserver().addOnGlobalLayoutListener(new TroopSeedLayoutListener(this));
  }

  /**
   * clearError hides the error bar at once instead of waiting for a later page event.
   */
  private void reloadWebView(boolean clearError) {
    this.webView.reload();
    if (clearError) {
      this.errorBar.setVisibility(View.GONE);
    }
  }

  /**
   * clear blanks the WebView content so the failed page is not shown behind the error bar.
   */
  private void showLoadError(boolean clear) {
    if (clear) {
      this.webView.clearView();
    }
    this.loadingProgress.setVisibility(View.GONE);
    this.errorBar.setVisibility(View.VISIBLE);
  }

  /**
   * Same ticket request that onCreate makes in troop-seed mode.
   */
  private void requestSTwxWebUpdate() {
    QLog.d(TAG, "updateSTwxWeb");
    ((AccountManager) this.app.getManager("account.manager"))
      .updateSTwxWeb(this.accountObserver);
  }

  private static String getCookies() {
    return "";
  }

  /**
   * Opens member selection for the new troop; it expects seedInfo and its TroopInfo to be set.
   */
  private void openSelectMember() {
    Intent intent = new Intent(this, SelectMemberActivity.class);
    intent.putExtra("param_type", 1);
    intent.putExtra("param_subtype", 0);
    intent.putExtra("param_entrance", 8);
    intent.putExtra("param_groupcode", seedInfo.getTroopInfo().troopuin);
    startActivity(intent);
    overridePendingTransition(R.anim.activity_2_enter_in, R.anim.activity_2_enter_out);
  }

  /**
   * Has no effect with history off; otherwise it shows the back label while the page has history
   * and the saved leftViewText when it does not.
   */
  private void updateBackButton() {
    if (this.historyEnabled) {
      if (this.webView.canGoBack()) {
        this.leftView.setText(R.string.troopseed_left_button_back);
      } else {
        this.leftView.setText(this.leftViewText);
      }
    }
  }

  /**
   * The friend observer is registered before the request so the creation reply can reach it.
   * prepareCreateTroop runs even when offline. troopType and version are cast to byte, so values
   * above 127 wrap, e.g. 200 becomes -56.
   */
  private void createTroop(String url) {
    this.app.addObserver(this.friendObserver);
    seedInfo = TroopSeedInfo.createTroopSeedInfoFromUrl(url);
    this.app.prepareCreateTroop();
    if (!NetworkUtil.isNetSupport(this)) {
      QQToast.makeText(this, R.string.netFailed, Toast.LENGTH_SHORT).show(getTitleBarHeight());
    } else {
      ((FriendListHandler) this.app.getBusinessHandler("friendlist")).createTroop((byte) seedInfo.troopType, 
          (byte) seedInfo.version, seedInfo.groupName, "", "", seedInfo.groupCode, seedInfo.description,
          seedInfo.location);
      // Cancelable, unlike the QR progress dialog.
      showProgressDialog(this.getString(R.string.troopseed_creating_troop), true);
    }
  }

  /**
   * Example: arguments qrc=A and url=B give qrcodeUrl A and shareUrl B; with only qrc=A both
   * become A. The dialog cannot be cancelled, and QrcodeCreateTask runs through
   * app.executeInBackground.
   */
  private void requestQrcode(String url) {
    Map<String, String> params = URLUtil.getArgumentsFromURL(url);
    String qrc = URLUtil.getString(params, "qrc");
    if (qrc != null) {
      qrcodeUrl = qrc;
    }
    String tmp = URLUtil.getString(params, "url");
    if (tmp != null) {
      shareUrl = tmp;
    } else {
      shareUrl = qrcodeUrl;
    }
    showProgressDialog(this.getString(R.string.troopseed_creating_qrcode), false);
    qrcodeTask = new QrcodeCreateTask();
    this.app.executeInBackground(qrcodeTask);
  }

  /**
   * Saves the bitmap and sends the same share Intent that the success branch of handleMessage
   * builds.
   */
  private void shareQrcode(Bitmap bitmap) {
    Intent intent = new Intent("com.tencent.intent.QZONE_PUBLISH_QR_CODE");

    String filePath = QRUtils.saveTempImage(this, "temp_qrcode_share_image.png", bitmap);
    if (TextUtils.isEmpty(filePath)) {
      QRUtils.tips(this, R.string.troopseed_save_qrcode_failed, TipsIcon.FAIL);
    } else {
      intent.putExtra("key_file_path", filePath);
      intent.putExtra("key_title", this.getString(R.string.extension_qrcode_share_title));
      intent.putExtra("key_desc", String.format(
          this.getString(R.string.troopseed_share_content_format), seedInfo.groupName,
          seedInfo.getTroopInfo().troopuin, shareUrl));
      intent.putExtra("uin", this.app.getAccount());
      intent.putExtra("nickname", this.app.getNickName(this.app.getAccount()));
      intent.putExtra("sid", this.app.getSid());
      intent.putExtra("ha3", this.app.getHA3());
      this.startActivity(intent);
    }
  }

  /**
   * Opens member selection for the troop in seedInfo with the same extras as openSelectMember; it
   * expects the TroopInfo to be set.
   */
  private void openInviteMemberPage() {
    Intent intent = new Intent(this, SelectMemberActivity.class);
    intent.putExtra("param_type", 1);
    intent.putExtra("param_subtype", 0);
    intent.putExtra("param_entrance", 8);
    intent.putExtra("param_groupcode", seedInfo.getTroopInfo().troopuin);
    startActivity(intent);
    overridePendingTransition(R.anim.activity_2_enter_in, R.anim.activity_2_enter_out);
  }

  /**
   * finish() also applies the back transition when animEnabled is set.
   */
  private void closeSelf() {
    finish();
  }

  private void shareToSina(String url) {
    startShareToSina(this, url);
  }

  /**
   * Turns history off so back leaves the screen, then calls the page's Done function with the
   * troop uin and code, each placed between single quotes in the script.
   */
  private void notifyTroopCreated() {
    this.historyEnabled = false;
    setTitle(R.string.troopseed_fill_troop_info);
    this.webView.loadUrl("javascript:Done('" + this.seedInfo.getTroopInfo().troopuin + "', '"
        + this.seedInfo.getTroopInfo().troopcode + "')");
  }

  /**
   * Any dialog already showing is dismissed first, so at most one is held in the field; the local
   * variable shadows the field until it is assigned.
   */
  private void showProgressDialog(String str, boolean cancelable) {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }

    QQProgressDialog progressDialog = new QQProgressDialog(this, getTitleBarHeight());
    progressDialog.setTipText(str);
    this.progressDialog = progressDialog;
    this.progressDialog.setCancelable(cancelable);
    this.progressDialog.setOnDismissListener(new TroopSeedDismissListener(this));
    this.progressDialog.show();
  }

  /**
   * Dismisses only a dialog still showing and always drops the reference.
   */
  private void dismissProgressDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
  }

  /**
   * JavaScript bridge that forwards page messages to the log; the empty-string prefix turns a null
   * message into the text null.
   */
  public class JsCover implements JavaScriptInterface {
    private JsCover() {}

    public void log(String message) {
      QLog.d(TAG, "" + message);
    }
  }

  /**
   * Routes every navigation: shouldOverrideUrlLoading always returns true, so the WebView never
   * follows a link itself and plain URLs are loaded again through loadUrlSafely.
   */
  final class TroopSeedWebViewClient extends WebViewClient {
    private TroopSeedWebViewClient() {}

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // troop seed pages signal their actions through special urls, on their own host and path
      if (webkitType == TYPE_TROOP_SEED) {
        // Checked in this order, and the first matching prefix wins.
        if (TroopSeedInfo.isDoCreateTroopUrl(url)) {
          createTroop(url);
        } else if (TroopSeedInfo.isShareTroopUrl(url)) {
          requestQrcode(url);
        } else if (TroopSeedInfo.isInviteTroopMemberUrl(url)) {
          openInviteMemberPage();
        } else if (TroopSeedInfo.isCompleteCreateTroopUrl(url)) {
          closeSelf();
        } else if (TroopSeedInfo.isShareToSinaUrl(url)) {
          // Opens a separate share screen; this page stays where it is.
          startShareToSina(TroopSeedActivity.this, url);
        } else {
          loadUrlSafely(url);
        }
      } else {
        loadUrlSafely(url);
      }
      return true;
    }

    /**
     * In share mode a success URL stops loading, shows a toast, finishes and returns before the
     * spinner is shown; a fail URL only shows a toast and loading goes on.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      if (webkitType == TYPE_SHARE_TO_SINA) {
        if (TroopSeedInfo.isShareToSinaSuccessUrl(url)) {
          loadingProgress.setVisibility(View.GONE);
          try {
            webView.stopLoading();
          } catch (Exception exception) {
          }
          QQToast
              .makeText(TroopSeedActivity.this, QQToast.TYPE_SUCCESS, R.string.troopseed_troop_share_success,
                  Toast.LENGTH_SHORT).show(getTitleBarHeight());
          finish();
          return;
        } else if (TroopSeedInfo.isShareToSinaFailUrl(url)) {
          QQToast
              .makeText(TroopSeedActivity.this, QQToast.TYPE_FAIL, R.string.troopseed_troop_share_failed,
                  Toast.LENGTH_SHORT).show(getTitleBarHeight());
        }
      }
      loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
      // Hides the spinner shown in onPageStarted or onCreate.
      loadingProgress.setVisibility(View.GONE);
      super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Any load error blanks the page and shows the error bar.
      showLoadError(true);
    }
  }

  final class TroopSeedChromeClient extends WebChromeClient {
    private TroopSeedChromeClient() {}

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
      if (AppSetting.isDebugVersion) {
        QLog.d(TAG, "onProgressChanged: " + newProgress + "%");
      }
      // Only the 100% step posts a message; lower steps are only logged in debug builds.
      if (newProgress == 100) {
        handler.sendEmptyMessage(ACTION_FOR_REFRESH_WEBVIEW);
      }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
      QLog.d(TAG, "onReceivedTitle:" + title);
      // The page title replaces the title bar text, and the left label is refreshed to match the
      // current history.
      setTitle(title);
      updateBackButton();
    }
  }

  // builds the troop QR code and hands the bitmap back to the handler
  final class QrcodeCreateTask implements Runnable {
    /**
     * Runs on the background executor; a null bitmap is still posted so handleMessage can dismiss
     * the dialog and report failure.
     */
    private QrcodeCreateTask() {}

    public final void run() {
      Bitmap bitmap = buildTroopQrcodeBitmap();
      handler.obtainMessage(ACTION_FOR_CREATE_QRCODE, bitmap).sendToTarget();
      // The reference is cleared once the result has been posted.
      qrcodeTask = null;
    }
  }

  /**
   * Returns null when no qrc argument was ever seen; otherwise it draws the troop face into the
   * code next to the troop name, which needs seedInfo's TroopInfo to be set.
   */
  private Bitmap buildTroopQrcodeBitmap() {
    if (qrcodeUrl == null) return null;
    TroopInfo info = seedInfo.getTroopInfo();
    Bitmap portrait = ImageUtil.drawabletoBitmap(app.getTroopFaceDrawable(info.troopuin, info.troopface));
    return QRUtils.buildGroupQrcode(this, portrait, info.troopname, qrcodeUrl);
  }
  
  /**
   * Any exception from stopLoading is ignored so the new URL is still loaded.
   */
  private void loadUrlSafely(String url) {
    try { 
      this.webView.stopLoading(); 
    } catch (Exception exception) {
    }
    this.webView.loadUrl(url);
  }

  /**
   * Parameters of a troop to create, read from an action URL, plus the TroopInfo attached after
   * creation.
   */
  public static class TroopSeedInfo implements Parcelable {
    /**
     * The first four paths are matched as prefixes of AppSetting.localUrl(path); the share paths
     * below are matched anywhere in the URL with contains.
     */
    private static final String URL_FOR_DO_CREATE_TROOP = "/create_group?";
    private static final String URL_FOR_SHARE_TROOP = "/share_to_qzone?";
    private static final String URL_FOR_INVITE_TROOP_MEMBER = "/invite_member?";
    private static final String URL_FOR_COMPLETE_CREATE_TROOP = "/done";
    private static final String URL_FOR_SHARE_TO_SINA = "service.weibo.com/share/mobile.php?";
    private static final String URL_FOR_SHARE_TO_SINA_SUCCESS = "service.weibo.com/share/msuccess.php?";
    private static final String URL_FOR_SHARE_TO_SINA_FAILED = "service.weibo.com/share/mfail.php?";

    /**
     * Builds instances from a Parcel; it must read the fields in the order writeToParcel writes
     * them.
     */
    public static final Creator<TroopSeedInfo> CREATOR = new TroopSeedInfoCreator();
    public int authFlag;
    public int flag;
    public int groupCode;
    public int maxMembers;
    public int memberCount;
    public int privacyFlag;
    public int tagNumber;
    public int troopType;
    public int version;
    public String description;
    public String groupName;
    public String location;
    /**
     * Filled from the m argument, split on the pipe character.
     */
    public String[] members;
    /**
     * Not written to the Parcel, so it must be set again after unparcelling.
     */
    private TroopInfo troopInfo;

    public static boolean isDoCreateTroopUrl(String url) {
      return url != null && url.startsWith(AppSetting.localUrl(URL_FOR_DO_CREATE_TROOP));
    }

    public static boolean isShareTroopUrl(String url) {
      return url != null && url.startsWith(AppSetting.localUrl(URL_FOR_SHARE_TROOP));
    }

    public static boolean isInviteTroopMemberUrl(String url) {
      return url != null && url.startsWith(AppSetting.localUrl(URL_FOR_INVITE_TROOP_MEMBER));
    }

    public static boolean isCompleteCreateTroopUrl(String url) {
      return url != null && url.startsWith(AppSetting.localUrl(URL_FOR_COMPLETE_CREATE_TROOP));
    }

    public static boolean isShareToSinaUrl(String url) {
      return url != null && url.contains(URL_FOR_SHARE_TO_SINA);
    }

    public static boolean isShareToSinaSuccessUrl(String url) {
      return url != null && url.contains(URL_FOR_SHARE_TO_SINA_SUCCESS);
    }

    public static boolean isShareToSinaFailUrl(String url) {
      return url != null && url.contains(URL_FOR_SHARE_TO_SINA_FAILED);
    }

    /**
     * Returns null for a URL that is not a create action, or when parsing throws. Example:
     * arguments gn=abc&gc=5&m=1|2 give groupName abc, groupCode 5, version 1 by default and
     * members 1 and 2.
     */
    public static TroopSeedInfo createTroopSeedInfoFromUrl(String url) {
      TroopSeedInfo info = null;
      if (isDoCreateTroopUrl(url)) {
        info = new TroopSeedInfo();
        try {
          Map<String, String> params = URLUtil.getArgumentsFromURL(url);
          info.groupName = URLUtil.getString(params, "gn");
          info.groupCode = URLUtil.getInt(params, "gc", 0);
          info.description = URLUtil.getString(params, "d", "");
          info.troopType = URLUtil.getInt(params, "t", 0);
          info.tagNumber = URLUtil.getInt(params, "tn", 0);
          info.version = URLUtil.getInt(params, "v", 1);
          info.memberCount = URLUtil.getInt(params, "mn", 0);
          String m = params.get("m");
          if (m != null) {
            // The pipe is escaped because split takes a regular expression, where a bare pipe
            // means alternation.
            info.members = m.split("\\|");
          }
          info.maxMembers = URLUtil.getInt(params, "mf", 0);
          info.privacyFlag = URLUtil.getInt(params, "pf", 0);
          info.authFlag = URLUtil.getInt(params, "af", 0);
          info.flag = URLUtil.getInt(params, "f", 0);
          info.location = URLUtil.getString(params, "location");
        } catch (Exception exception) {
          info = null;
        }
      }
      return info;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.groupName);
      dest.writeInt(this.groupCode);
      dest.writeString(this.description);
      dest.writeInt(this.troopType);
      dest.writeInt(this.tagNumber);
      dest.writeInt(this.version);
      dest.writeInt(this.maxMembers);
      dest.writeInt(this.privacyFlag);
      dest.writeInt(this.authFlag);
      dest.writeInt(this.flag);
      dest.writeString(this.location);
    }

    /**
     * Copies members into a new list, which is empty when members is null.
     */
    private ArrayList<String> getMembers() {
      ArrayList<String> result = new ArrayList<String>();
      if (this.members != null) {
        String[] memberArr = this.members;
        for (String temp : memberArr) {
          result.add(temp);
        }
      }
      return result;
    }

    public final void setTroopInfo(TroopInfo info) {
      this.troopInfo = info;
    }

    public final TroopInfo getTroopInfo() {
      return this.troopInfo;
    }
  }

}
