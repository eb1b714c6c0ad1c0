package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * A tap on a colleague's mobile number offers to call it or to send it a text (showPhoneDialog).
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
