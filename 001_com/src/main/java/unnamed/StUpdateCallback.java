/*
 * Runs when the account's web ticket arrives after the feedback screen has asked for it. A missing
 * ticket posts the screen's failure task to its handler. A present ticket is put into the feedback
 * URL with the stored content and info, and a new submit task of the screen sends it.
 */
package unnamed;

import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.hrtx.activity.FeedbackActivity;

import mqq.observer.AccountObserver;

/**
 * Receives the account's web ticket and sends the feedback with it to the organisation's
 * feedback desk (the corporation's number); without a ticket the feedback fails.
 */
public class StUpdateCallback extends AccountObserver {

    final FeedbackActivity activity;
    final Long corpUin;
    final String content;
    final String info;

    /**
     * All four values are kept as given and used only once the ticket arrives. A null corpUin
     * becomes the text "null" in the URL, since String.valueOf takes it as an Object.
     */
    public StUpdateCallback(FeedbackActivity activity, Long corpUin, String content, String info) {
        this.activity = activity;
        this.corpUin = corpUin;
        this.content = content;
        this.info = info;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb) {
        // The failure is posted to the screen's handler rather than run here, so it runs where
        // that handler runs.
        if (stwxweb == null) {
            activity.handler.post(activity.failureTask);
            return;
        }
        String url = FeedbackActivity.buildFeedbackUrl(activity.app.getAccount(), String.valueOf(corpUin), stwxweb,
                activity.getString(R.string.feedback_title), content, info);
        // FeedbackSubmitTask is an inner class, so it is created through this activity instance
        // and reaches its fields.
        activity.new FeedbackSubmitTask().execute(AppSetting.localUrl(url));
    }
}
