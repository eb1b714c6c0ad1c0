package unnamed;

import com.tencent.bmqq.activity.FeedbackActivity;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.util.QLog;

import mqq.observer.AccountObserver;

public class FeedbackAccountObserver extends AccountObserver {
    final String feedbackType; //local
    final String feedbackContent; //local
    final FeedbackActivity activity; //FeedbackActivity.this
    final Long uin;

    public FeedbackAccountObserver(FeedbackActivity activity, Long uin, String feedbackType, String feedbackContent) {
        this.activity = activity;
        this.uin = uin;
        this.feedbackType = feedbackType;
        this.feedbackContent = feedbackContent;
    }

    /**
     * Called with the client key; the feedback address is built from it together with the account,
     * uin, type and content, and goes to the back end's web server (AppSetting.localUrl).
     */
    @Override
    public void onUpdateSTwxWeb(String clientKey) {
        QLog.d("FeedBackActivity", 2, "clientkey received");
        String address = activity.buildUrl(activity.app.getApp().getApplicationContext(),
                activity.app.getAccount(), String.valueOf(uin), clientKey, activity.getString(2131427377), feedbackType, feedbackContent);
        QLog.d("FeedBackActivity", 2,"feedback url built: " + (address != null));
        // A null address posts the same task that FeedbackUrlTask posts on failure, and nothing is
        // requested.
        if (address == null) {
            FeedbackActivity.getHandler(activity).post(FeedbackActivity.getShowTask(activity));
            QLog.e("FeedBackActivity", 2, "build feedback url failed");
            return;
        }
        (new FeedbackUrlTask(activity)).execute(AppSetting.localUrl(address));
    }
}
