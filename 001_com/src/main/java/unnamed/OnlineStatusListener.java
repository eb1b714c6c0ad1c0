/*
 * Writes the switch's new checked state to the activity's preferences each time it flips.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tencent.mobileqq.activity.SecuritySettingActivity;

/**
 * Keeps, for the account, whether it may stay on line here while it is signed in elsewhere.
 */
public class OnlineStatusListener implements CompoundButton.OnCheckedChangeListener {

    final SecuritySettingActivity activity;

    public OnlineStatusListener(SecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key ends with the account, so each signed-in account keeps its own flag; commit
        // writes it synchronously.
        activity.preferences.edit().putBoolean("login_accounts" + activity.app.getAccount(), isChecked).commit();
    }
}
