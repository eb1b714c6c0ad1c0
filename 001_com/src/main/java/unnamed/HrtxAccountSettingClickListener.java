package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.hrtx.activity.HrtxSetting;

/**
 * Opens the account's security settings (SecuritySettingActivity, named here because it is not
 * built yet) for an ACCOUNT_MANAGE result.
 */
public class HrtxAccountSettingClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxAccountSettingClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClassName(v.getContext(), "com.tencent.mobileqq.activity.SecuritySettingActivity");
        setting.launchIntent(intent, HrtxSetting.ACCOUNT_MANAGE);
    }
}
