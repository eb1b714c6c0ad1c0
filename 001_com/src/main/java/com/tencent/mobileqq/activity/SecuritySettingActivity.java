/*
 * Shows the security and privacy settings: three switches and two clickable rows. onCreate
 * restores each switch from the default shared preferences and only then attaches its listener,
 * each listener being built with this activity. The online switch uses a per-account key that
 * defaults to true. The security-scan switch uses one global key that defaults to false. The
 * nearby-people switch uses a per-account key built from a string resource, defaulting to false.
 * openMultiDeviceManage opens the multi-device page in QQBrowserActivity.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.LBSObserver;

import unnamed.LocationObserver;
import unnamed.MultiDeviceClickListener;
import unnamed.NearPeopleListener;
import unnamed.OnlineStatusListener;
import unnamed.SecurityScanListener;
import unnamed.UpdatePasswordClickListener;

public class SecuritySettingActivity extends IphoneTitleBarActivity {
    private CompoundButton nearPeopleSwitch;
    private CompoundButton onlineSwitch;
    private CompoundButton securityScanSwitch;
    private View multiDeviceView;
    private View updatePasswordView;
    /**
     * This field is public and first set in onCreate, so code outside the class reads it only
     * after creation.
     */
    public SharedPreferences preferences;

    /**
     * The observer is built when the activity is constructed and holds a reference to it.
     */
    LBSObserver locationObserver = new LocationObserver(this);

    private View.OnClickListener multiDeviceClickListener = new MultiDeviceClickListener(this);

    private View.OnClickListener updatePasswordClickListener = new UpdatePasswordClickListener(this);

    private CompoundButton.OnCheckedChangeListener onlineCheckListener = new OnlineStatusListener(this);
    private View settingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_setting);
        setTitle(R.string.security_and_privacy);
        nearPeopleSwitch = (CompoundButton) findViewById(R.id.nearPeople);
        onlineSwitch = (CompoundButton) findViewById(R.id.bothOnline);
        securityScanSwitch = (CompoundButton) findViewById(R.id.security_scan);
        multiDeviceView = (View) findViewById(R.id.multiDevice);
        updatePasswordView = (View) findViewById(R.id.updateQQPassword);

        preferences = PreferenceManager.getDefaultSharedPreferences(app.getApplication());

        // The key is "login_accounts" plus the account, so each account keeps its own setting. A
        // missing key reads as checked.
        boolean state = preferences.getBoolean("login_accounts" + app.getAccount(), true);
        onlineSwitch.setChecked(state);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // fire the listener.
        onlineSwitch.setOnCheckedChangeListener(onlineCheckListener);
        multiDeviceView.setOnClickListener(multiDeviceClickListener);
        updatePasswordView.setOnClickListener(updatePasswordClickListener);

        // This key has no account part, so one value applies to every account on the device.
        boolean isOpen = preferences.getBoolean("security_scan_key", false);
        securityScanSwitch.setChecked(isOpen);
        securityScanSwitch.setOnCheckedChangeListener(new SecurityScanListener(this));

        // The key is the text of pref_clrloc_title followed by the account. A missing key reads as
        // unchecked.
        boolean nearPeopleOpen = preferences.getBoolean(this.getString(R.string.pref_clrloc_title) + app.getAccount(), false);
        nearPeopleSwitch.setChecked(nearPeopleOpen);
        nearPeopleSwitch.setOnCheckedChangeListener(new NearPeopleListener(this));
    }

    /**
     * This repeats onCreate's lookups, restores and listener wiring step for step. A key or
     * default changed in one place would need the same change here.
     */
    private void initViews() {
        nearPeopleSwitch = (CompoundButton) findViewById(R.id.nearPeople);
        onlineSwitch = (CompoundButton) findViewById(R.id.bothOnline);
        securityScanSwitch = (CompoundButton) findViewById(R.id.security_scan);
        multiDeviceView = (View) findViewById(R.id.multiDevice);
        updatePasswordView = (View) findViewById(R.id.updateQQPassword);

        preferences = PreferenceManager.getDefaultSharedPreferences(app.getApplication());

        boolean state = preferences.getBoolean("login_accounts" + app.getAccount(), true);
        onlineSwitch.setChecked(state);
        onlineSwitch.setOnCheckedChangeListener(onlineCheckListener);
        multiDeviceView.setOnClickListener(multiDeviceClickListener);
        updatePasswordView.setOnClickListener(updatePasswordClickListener);

        boolean isOpen = preferences.getBoolean("security_scan_key", false);
        securityScanSwitch.setChecked(isOpen);
        securityScanSwitch.setOnCheckedChangeListener(new SecurityScanListener(this));

        boolean nearPeopleOpen = preferences.getBoolean(this.getString(R.string.pref_clrloc_title) + app.getAccount(),
                                                        false);
        nearPeopleSwitch.setChecked(nearPeopleOpen);
        nearPeopleSwitch.setOnCheckedChangeListener(new NearPeopleListener(this));
    }

    public void openMultiDeviceManage() {
        int bid = 589;
        // The page address carries the bid, the session id from app.getSid() and the app id as
        // query parameters, joined without encoding.
        String multiDeviceUrl = "http://portal.example:8080/forward.jsp?bid=" + bid + "&sid=" + app.getSid() + "&currAppid=" + String.valueOf(app.getAppId());
        Intent requestIntent = new Intent(this, QQBrowserActivity.class);
        // The browser gets three extras: reqType 1, the multi-device title string and the built
        // url.
        requestIntent.putExtra("reqType", 1);
        requestIntent.putExtra("title", getString(R.string.multi_device_manage));
        requestIntent.putExtra("url", multiDeviceUrl);
        super.startActivity(requestIntent);
    }

    @Override
    protected String setLastActivityName() {
        return getString(R.string.mainactivity_tab_setting);
    }

}
