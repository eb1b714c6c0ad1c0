/*
 * Click listener that finishes the feedback activity, so the screen below it in the back stack
 * shows again.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.FeedbackActivity;

/**
 * The back button of the feedback screen: goes back to the settings it came from.
 */
public class HelpClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    public HelpClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
