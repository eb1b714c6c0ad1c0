/*
 * Submit button handler: it reads the input box text and trims it, and only when something remains
 * shows the progress dialog and sends the feedback.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.tencent.bmqq.activity.FeedbackActivity;

public class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity; //FeedbackActivity.this

    public FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String feedbackContent = FeedbackActivity.getInputEdit(activity).getEditableText().toString().trim();
        // Trimmed blank input such as "   " becomes empty, so the click does nothing: no dialog
        // and no request.
        if (!TextUtils.isEmpty(feedbackContent)) {
        	FeedbackActivity.showProgressDialog(activity);
        	FeedbackActivity.sendFeedback(activity, feedbackContent);  
        }
    }
}
