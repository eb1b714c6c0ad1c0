/*
 * Click listener that holds the profile screen and calls its sendEmail on any click, without
 * reading the clicked view.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * The mail row of a profile: writes a mail to the address.
 */
public class EmailClickListener implements View.OnClickListener {

    final HrtxProfileActivity activity;

    public EmailClickListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEmail();
    }
}
