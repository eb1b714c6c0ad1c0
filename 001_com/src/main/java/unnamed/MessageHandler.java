/*
 * Handler for the organisation screen that acts on what 1 only: it calls
 * OrganizationActivity.access$200 and then shows a short failure toast with a fixed message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.hrtx.activity.OrganizationActivity;
import com.tencent.mobileqq.widget.QQToast;

/**
 * The organisation screen's UI-thread messages: 1 (TERRIBLE_NETWORK_TOAST) ends the wait for a
 * download that could not start and says so.
 */
public class MessageHandler extends Handler {

    final OrganizationActivity activity;

    public MessageHandler(OrganizationActivity activity) {
        // The no-argument Handler constructor binds to the creating thread's looper, so this must
        // be built on the UI thread.
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            OrganizationActivity.access$200(activity);
            QQToast.makeText(activity, QQToast.TYPE_FAIL, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
