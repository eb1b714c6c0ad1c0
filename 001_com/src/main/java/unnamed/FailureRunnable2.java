/*
 * Runnable that closes the feedback screen's progress dialog and shows a failure toast, leaving
 * the input untouched.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.hrtx.activity.FeedbackActivity;
import com.tencent.mobileqq.widget.QQToast;

/**
 * The feedback could not be sent: says so and leaves the text on the screen to send again.
 */
public class FailureRunnable2 implements Runnable {

    final FeedbackActivity activity;

    public FailureRunnable2(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
        // The dialog goes first, so the toast is not hidden behind it.
        QQToast.makeText(activity, QQToast.TYPE_FAIL, R.string.feedback_fail, 1).show();
    }
}
