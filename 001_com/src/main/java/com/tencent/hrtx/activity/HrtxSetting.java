/*
 * Runs the settings tab: it inflates the settings layout, attaches a click listener to each
 * settings row, and shows the current account's nickname, avatar and online status. onCreate binds
 * the views and registers the account, friend-list and card observers. fillData registers them
 * again, adds a colleague callback and redraws the profile header; onPause removes all of these.
 * Avatars load off the UI thread on a single-thread executor created on first use. launchIntent
 * tags outgoing intents with the current account and, when an intent carries a data URI, appends
 * the session id and the app's version name.
 */
package com.tencent.hrtx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.hrtx.model.CollegueManager;
import com.tencent.hrtx.util.VersionUtility;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.Frame;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.qphone.base.util.QLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mqq.observer.AccountObserver;

import unnamed.HrtxAccountObserver;
import unnamed.FaceLoadTask;
import unnamed.HrtxCardObserver;
import unnamed.HrtxCollegueCallback;
import unnamed.HrtxFriendListObserver;
import unnamed.HrtxVersionClickListener;
import unnamed.HrtxPushSettingClickListener;
import unnamed.HrtxSoundVibrateClickListener;
import unnamed.HrtxAccountSettingClickListener;
import unnamed.HrtxProfileClickListener;
import unnamed.HrtxQrcodeClickListener;
import unnamed.HrtxFeedbackClickListener;
import unnamed.HrtxLogoutClickListener;

/**
 * 
 * Hrtx设置界面
 * 	
 */
public class HrtxSetting extends Frame {
    public static final int ACCOUNT_MANAGE = 4000;
	/**
	 * Created on first use in loadFace; with a single worker, queued face loads run one at a time
	 * in the order they were submitted.
	 */
	private ExecutorService es;

	public ImageView headIcon;
	private ImageView statusIcon;
	private TextView nickText;
	private TextView statusText;
	
	private View pushSettingLayout;
	private View soundAndVibrateLayout;
	private View accountSettingLayout;
	private View myProfileLayout;
	private View myQrcodeLayout;
	private View feedbackLayout;
    private View hrtxVersionLayout;
	private View logoutButton;
	private ImageView newVersionHrtxHint;
	SharedPreferences pref;
	/**
	 * Public, so code outside this class can read or set it; refresh resets it to false.
	 */
	public boolean checkingUpgrade;

	AccountObserver accountObserver = new HrtxAccountObserver(this);
	private FriendListObserver friendListObserver = new HrtxFriendListObserver(this);
	CardObserver cardObserver = new HrtxCardObserver(this);
	/**
	 * Wait dialog that shows the "checking upgrade" message, built once in bindViews.
	 */
	private Dialog waitDialog;
	private CollegueManager.CollegueCallback collegueCallback = new HrtxCollegueCallback(this);

	@Override
	public final View createView(LayoutInflater li) {
		View view = li.inflate(R.layout.hrtxsetting, null);
		return view;
	}

	@Override
	protected final String getTitle() {
		return activity.getString(R.string.mainactivity_tab_setting);
	}

	@Override
	protected final void onCreate() {
		super.onCreate();
		// While this tab's activity is in front, the hardware volume keys adjust the music stream
		// rather than the ringer.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		bindViews();
		// The same three observers are registered again in fillData; onPause removes them.
		app.registObserver(accountObserver);
		app.addObserver(friendListObserver);
		app.addObserver(cardObserver);
	}
	
	/**
	 * Looks up each row, attaches one listener per row (each holding this frame), prepares the
	 * upgrade wait dialog and fills the profile header.
	 */
	private void bindViews() {
		IphoneTitleBarActivity.setLayerType((ViewGroup) rootView.findViewById(R.id.rlCommenTitle));
		((TextView)rootView.findViewById(R.id.ivTitleName)).setText(R.string.setting_help);
		rootView.findViewById(R.id.ivTitleBtnLeft).setVisibility(View.GONE);

		pushSettingLayout = rootView.findViewById(R.id.pushSetting);		
		soundAndVibrateLayout = rootView.findViewById(R.id.sound_and_vibrate);
		accountSettingLayout = rootView.findViewById(R.id.accountSetting);		
		myProfileLayout = rootView.findViewById(R.id.my_profile);
		myQrcodeLayout = rootView.findViewById(R.id.my_qrcode);
		feedbackLayout = rootView.findViewById(R.id.feedback);
		logoutButton = rootView.findViewById(R.id.logoutBtn);		
	

		hrtxVersionLayout = rootView.findViewById(R.id.hrtxversion);
		hrtxVersionLayout.setOnClickListener(new HrtxVersionClickListener(this));
		((TextView)rootView.findViewById(R.id.version_string)).setText(VersionUtility.getCurrentVersion(activity));
		
		waitDialog = new Dialog(activity, R.style.qZoneInputDialog);
		waitDialog.setContentView(R.layout.account_wait);
		TextView txt = (TextView) waitDialog.findViewById(R.id.dialogText);
		txt.setText(activity.getString(R.string.checking_upgrade));		
		
		pushSettingLayout.setOnClickListener(new HrtxPushSettingClickListener(this));
		soundAndVibrateLayout.setOnClickListener(new HrtxSoundVibrateClickListener(this));
		accountSettingLayout.setOnClickListener(new HrtxAccountSettingClickListener(this));
		myProfileLayout.setOnClickListener(new HrtxProfileClickListener(this));
		myQrcodeLayout.setOnClickListener(new HrtxQrcodeClickListener(this));
		feedbackLayout.setOnClickListener(new HrtxFeedbackClickListener(this));	
		// Stored in the package-visible field pref, so code outside this method can read the
		// default preferences.
		pref = PreferenceManager.getDefaultSharedPreferences(activity);

		logoutButton.setOnClickListener(new HrtxLogoutClickListener(this));


		// These four views must be found before updateNick runs, because updateNick writes into
		// them.
		headIcon = (ImageView) rootView.findViewById(R.id.face);
		statusIcon = (ImageView) rootView.findViewById(R.id.statusIcon);
		nickText = (TextView) rootView.findViewById(R.id.nick);
		statusText = (TextView) rootView.findViewById(R.id.status);
		String uin = app.getAccount();
		boolean valid = updateNick(uin);
		if (valid) {
			loadFace(uin);
			updateOnlineStatus();
		}
		
	}

	/**
	 * Compares the stored "hrtx_version" string, which defaults to empty when absent, with the
	 * installed version, and leaves the comparison to VersionUtility.hasNewVersion.
	 */
	private boolean hasNewVersion() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lastestVerion = pref.getString("hrtx_version", "");
		String currentVerion = VersionUtility.getCurrentVersion(activity);
		return VersionUtility.hasNewVersion(lastestVerion, currentVerion);
	}

	/**
	 * For a non-null uin, shows the nickname and falls back to the uin when the nickname is null
	 * or blank; for example, a nickname of "  " displays the uin. For a null uin, it shows the
	 * default avatar and the online text and icon instead. The return value tells callers whether
	 * to load the face and query the status.
	 */
	private boolean updateNick(String uin) {
		boolean valid = uin != null;
		if (valid) {
			// set nick
			String nickName = app.getNickName(uin);
			if (nickName == null || "".equals(nickName.trim())) {
				nickName = uin;
			}
			nickText.setText(nickName);	
		} else {
			headIcon.setImageResource(R.drawable.h001);
			nickText.setText(uin);
			statusText.setText(R.string.info_online);
			statusIcon.setImageResource(R.drawable.status_online_btn);
		}
		return valid;
	}

	@Override
	protected final void onPause() {
		// Undoes the registrations made in onCreate and fillData; the colleague manager may be
		// null, so it is checked before the callback is removed.
		super.onPause();
		app.unRegistObserver(accountObserver);
		app.removeObserver(friendListObserver);
		app.removeObserver(cardObserver);
        CollegueManager collegueManager = BaseApplicationImpl.getCollegueManager();
        if (collegueManager != null) {
            collegueManager.removeCallback(collegueCallback);
        }
	}

	/**
	 * Does the same header refresh as the end of fillData, without touching the observers.
	 */
	private void refreshAccountInfo() {
		String uin = app.getAccount();
		boolean valid = updateNick(uin);
		if (valid) {
			loadFace(uin);
			updateOnlineStatus();
		}
	}

	@Override
	public final void fillData() {
		app.registObserver(accountObserver);
		app.addObserver(friendListObserver);
		app.addObserver(cardObserver);
        CollegueManager collegueManager = BaseApplicationImpl.getCollegueManager();
        if (collegueManager != null) {
            collegueManager.addCallback(collegueCallback);
        }

		QLog.d("QQSetting", "fillData");
		String uin = app.getAccount();
		boolean valid = updateNick(uin);
		if (valid) {
			loadFace(uin);
			updateOnlineStatus();
		}
	}

	@Override
	protected final void refresh() {
		super.refresh();
		// Sets both switch drawables back to alpha 255, which is fully opaque.
		this.activity.getResources().getDrawable(R.drawable.switch_on).setAlpha(255);
		this.activity.getResources().getDrawable(R.drawable.switch_off).setAlpha(255);
	
		checkingUpgrade = false;
		// The hint is only ever made visible here; nothing in refresh hides it again.
		if (hasNewVersion()) {
			((ImageView) rootView.findViewById(R.id.new_version_hint_icon)).setVisibility(View.VISIBLE);
		}
		String uin = app.getAccount();
		  // Only the nickname is refreshed here; the avatar and online status are left as they
		  // are.
		  updateNick(uin);		
	}
	
	public final void loadFace(String uin) {
		if (es == null) {
			es = Executors.newSingleThreadExecutor();
		}
		
		// Each call queues a new FaceLoadTask, so repeated calls for the same uin load the face
		// again.
		es.execute(new FaceLoadTask(this, uin));
	}

	public final void updateOnlineStatus() {
		long status = app.getOnlineStatus();
		QLog.d("QQSetting", "online status = " + status);
		// Status 11 maps to online, 41 to hidden and 31 to away; any other value leaves the
		// previous text and icon in place.
		if (status == 11) {
			statusText.setText(R.string.info_online);
			statusIcon.setImageResource(R.drawable.status_online_btn);
		} else if (status == 41) {
			statusText.setText(R.string.info_hide);
			statusIcon.setImageResource(R.drawable.status_invisible_btn);
		} else if (status == 31) {
			statusText.setText(R.string.info_away);
			statusIcon.setImageResource(R.drawable.status_leave_title);
		}
	}

	@Override
	public final void launchIntent(Intent intent, int requestCode) {
		// 添加cur_uin	 
	    intent.putExtra("cur_uin", app.getAccount());
	    // FLAG_ACTIVITY_NO_USER_ACTION is added unless BaseActivity.isMoveTaskToBack returns true
	    // for this intent.
	    if (!BaseActivity.isMoveTaskToBack(activity, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	    }			    
		Uri uri = intent.getData();
		// Parameters are appended only when the intent has a URI and the account is not "0". For
		// example, a URI ending in "?a=1" becomes "?a=1&sid=S&adtag=V". If the package lookup
		// fails, the adtag part is left off.
		if (uri != null && app != null && !"0".equals(app.getAccount())) {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (info != null) {
				uri = Uri.parse(uri.toString() + "&sid=" + app.getSid() + "&adtag=" + info.versionName);
			} else {
				uri = Uri.parse(uri.toString() + "&sid=" + app.getSid());
			}
			intent.setData(uri);
		}
		super.launchIntent(intent, requestCode);
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 brings MainActivity back at tab 0, clearing the activities above it,
		// whatever the result code is.
		if (1000 == requestCode) {
			Intent it1 = new Intent(this.activity, MainActivity.class);
			it1.putExtra("tab_index", 0);
			it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(it1);
		}
	}

	/**
	 * Shows the hint when upgrade_type is nonzero and upgrade_new_icon equals 1, or when the
	 * notice manager has a notice. For example, type 2 with newIcon 0 and no notice hides it.
	 */
	private void updateUpgradeIcon() {
		boolean needShow = false;
		SharedPreferences preferences = this.app.getApplication().getSharedPreferences("mobileQQ", 0);
		
		int type = preferences.getInt("upgrade_type", 0);
		int newIcon = preferences.getInt("upgrade_new_icon", 0);
		if (type != 0 && newIcon == 1) {
			needShow = true;
		}
		
		boolean hasNotice = this.app.getNoticeManager().hasNotice();
		if (needShow || hasNotice) {
			this.newVersionHrtxHint.setVisibility(View.VISIBLE);
		} else {
			this.newVersionHrtxHint.setVisibility(View.GONE);
		}
	}	
}
