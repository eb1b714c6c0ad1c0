/*
 * Starts FeedbackActivity for a result with request code 0, so HelpSettingActivity's
 * onActivityResult hears when the feedback screen closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.hrtx.activity.FeedbackActivity;
import com.tencent.mobileqq.activity.HelpSettingActivity;

/**
 * The feedback row of the help page: opens the feedback screen.
 */
public class ReplyClickListener implements View.OnClickListener {

    final HelpSettingActivity activity;

    public ReplyClickListener(HelpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, FeedbackActivity.class), 0);
    }
}
