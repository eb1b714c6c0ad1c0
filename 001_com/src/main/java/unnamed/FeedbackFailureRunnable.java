/*
 * Failure outcome for a feedback send: it dismisses the activity's progress dialog, shows a toast
 * with a fixed string resource and logs an error under the FeedBackActivity tag.
 */
package unnamed;

import com.tencent.bmqq.activity.FeedbackActivity;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

public class FeedbackFailureRunnable implements Runnable {
    final FeedbackActivity activity; //FeedbackActivity.this

    public FeedbackFailureRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FeedbackActivity.dismissProgressDialog(activity);
        QQToast.makeText(activity,  2131432500, 1).show();
        QLog.e("FeedBackActivity", 2,"feedback failed");
    }
}
