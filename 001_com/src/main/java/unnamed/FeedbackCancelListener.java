/*
 * Dialog cancel listener holding a FeedbackActivity; its onCancel body is empty, so a cancel runs
 * no step beyond closing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.FeedbackActivity;

public class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackActivity activity; //FeedbackActivity.this

    public FeedbackCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
