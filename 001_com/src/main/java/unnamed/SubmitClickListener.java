/*
 * Reads the feedback text field when submit is tapped and hands the trimmed text to the screen.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.activity.FeedbackActivity;

/**
 * Sends the typed feedback, without its surrounding blanks, while the progress shows.
 */
public class SubmitClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    public SubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.feedbackText.getText().toString().trim();
        // Text that is empty or only blanks does nothing: no progress dialog shows and nothing is
        // sent.
        if (content.length() > 0) {
            // The dialog shows before sending; SuccessRunnable2 later dismisses it once the
            // feedback is taken.
            activity.showProgressDialog();
            activity.sendFeedbackInfo(content);
        }
    }
}
