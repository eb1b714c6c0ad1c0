/*
 * Click listener that starts the feedback screen through the settings page's launchIntent. It
 * passes -1 as the code, the same code the profile row uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.hrtx.activity.FeedbackActivity;
import com.tencent.hrtx.activity.HrtxSetting;

/**
 * Opens the feedback screen (the enterprise FeedbackActivity).
 */
public class HrtxFeedbackClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxFeedbackClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.launchIntent(new Intent(v.getContext(), FeedbackActivity.class), -1);
    }
}
