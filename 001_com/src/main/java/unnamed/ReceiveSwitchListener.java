/*
 * Saves the switch's state in the default shared preferences under a key per account, so each
 * account on the device keeps its own setting. For example, account 12345 writes
 * login_receive12345.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.mobileqq.activity.TroopMsgSettingActivity;

/**
 * The switch for troop messages at all: stores it for the account under "login_receive" + uin
 * and shows the per-troop list only while it is on.
 */
public class ReceiveSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final TroopMsgSettingActivity activity;

    public ReceiveSwitchListener(TroopMsgSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("login_receive" + activity.app.getAccount(), isChecked).commit();
        // The troop list follows the new state at once, and GONE rather than INVISIBLE frees its
        // space when off.
        activity.troopList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
