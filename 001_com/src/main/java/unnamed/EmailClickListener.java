package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * A tap on a colleague's mail address writes a mail to it.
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
