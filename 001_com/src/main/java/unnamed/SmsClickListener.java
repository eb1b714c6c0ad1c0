/*
 * Calls the profile activity's showPhoneDialog on every click. The listener holds no number of its
 * own.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * The mobile row of a profile: offers to call the number or to send it a text message.
 */
public class SmsClickListener implements View.OnClickListener {

    final HrtxProfileActivity activity;

    public SmsClickListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhoneDialog();
    }
}
