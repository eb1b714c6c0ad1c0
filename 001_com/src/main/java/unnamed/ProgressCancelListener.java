package unnamed;

import android.content.DialogInterface;

import com.tencent.hrtx.activity.FeedbackActivity;

/**
 * The user gave up waiting for the feedback to be sent: the screen takes input again, while a
 * request already on its way still reports its result.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final FeedbackActivity activity;

    public ProgressCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
