/*
 * Click handler that closes the feedback screen; it hides the soft keyboard through the activity's
 * static helper first, then calls finish on the activity.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.FeedbackActivity;

public class FeedbackFinishClickListener implements View.OnClickListener {
    final FeedbackActivity activity; //FeedbackActivity.this.

    public FeedbackFinishClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedbackActivity.hideSoftKeyboard(activity);
        activity.finish();
    }
}
