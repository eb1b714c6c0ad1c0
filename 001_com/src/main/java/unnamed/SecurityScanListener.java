/*
 * Stores the switch's state under "security_scan_key" in the activity's preferences, and starts
 * scanning when the switch becomes checked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tencent.mobileqq.activity.SecuritySettingActivity;

/**
 * Keeps whether the device is scanned for threats, and starts the scan when it is turned on.
 */
public class SecurityScanListener implements CompoundButton.OnCheckedChangeListener {

    final SecuritySettingActivity activity;

    public SecurityScanListener(SecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the new value is saved before any scan starts.
        activity.preferences.edit().putBoolean("security_scan_key", isChecked).commit();
        // Unchecking only stores false. No call here stops a scan that is already running.
        if (isChecked) {
            activity.app.startSecurityScanning();
        }
    }
}
