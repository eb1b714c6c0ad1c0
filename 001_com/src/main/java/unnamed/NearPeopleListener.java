/*
 * Stores the switch's state in the settings screen's preferences each time it changes.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.SecuritySettingActivity;

/**
 * Keeps, for the account, whether people nearby may see it.
 */
public class NearPeopleListener implements CompoundButton.OnCheckedChangeListener {

    final SecuritySettingActivity activity;

    public NearPeopleListener(SecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key is the pref_clrloc_title string followed by the account, so each account keeps
        // its own value; commit writes synchronously on this thread.
        activity.preferences.edit()
                .putBoolean(activity.getString(R.string.pref_clrloc_title) + activity.app.getAccount(), isChecked).commit();
    }
}
