package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.hrtx.activity.HrtxProfileActivity;
import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.app.BaseActivity;

/**
 * Opens the signed-in account's own colleague profile (HrtxProfileActivity).
 */
public class HrtxProfileClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxProfileClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), HrtxProfileActivity.class);
        intent.putExtra("collegue_uin", Long.parseLong(((BaseActivity) v.getContext()).app.getAccount()));
        setting.launchIntent(intent, -1);
    }
}
