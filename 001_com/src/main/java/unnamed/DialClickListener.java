package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * A tap on a colleague's telephone number opens the dialer with it.
 */
public class DialClickListener implements View.OnClickListener {

    final HrtxProfileActivity activity;

    public DialClickListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialPhone(activity.phoneNumber);
    }
}
