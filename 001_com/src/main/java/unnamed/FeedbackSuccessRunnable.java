/*
 * Success outcome for a feedback send: it dismisses the progress dialog, shows a toast with a
 * fixed string resource, then finishes the activity so the screen closes.
 */
package unnamed;

import com.tencent.bmqq.activity.FeedbackActivity;
import com.tencent.mobileqq.widget.QQToast;

public class FeedbackSuccessRunnable implements Runnable {
    final FeedbackActivity activity; //FeedbackActivity.this

    public FeedbackSuccessRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FeedbackActivity.dismissProgressDialog(activity);
        QQToast.makeText(activity, 2131432499, 0).show();
        activity.finish();
    }
}
