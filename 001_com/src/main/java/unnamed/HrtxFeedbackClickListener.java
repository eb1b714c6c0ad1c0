package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.hrtx.activity.HrtxSetting;

/**
 * Opens the feedback screen (the enterprise FeedbackActivity, named here because it is not built
 * yet).
 */
public class HrtxFeedbackClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxFeedbackClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.launchIntent(new Intent().setClassName(v.getContext(), "com.tencent.hrtx.activity.FeedbackActivity"), -1);
    }
}
