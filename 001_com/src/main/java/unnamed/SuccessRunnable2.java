/*
 * Ends the feedback screen after a successful send.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.hrtx.activity.FeedbackActivity;
import com.tencent.mobileqq.widget.QQToast;

/**
 * The feedback server took the feedback: thanks the user and closes the screen.
 */
public class SuccessRunnable2 implements Runnable {

    final FeedbackActivity activity;

    public SuccessRunnable2(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The progress dialog shown on submit is dismissed before finish, so it is not left
        // attached to a closed screen.
        activity.dismissProgressDialog();
        QQToast.makeText(activity, QQToast.TYPE_SUCCESS, R.string.feedback_success, 0).show();
        activity.finish();
    }
}
