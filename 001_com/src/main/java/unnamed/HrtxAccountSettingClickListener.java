/*
 * Builds an explicit intent to the security settings from the clicked view's context. It hands the
 * intent to the settings page's launchIntent with the ACCOUNT_MANAGE code, so that code must stay
 * in step with how the page handles it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.activity.SecuritySettingActivity;

/**
 * Opens the account's security settings (SecuritySettingActivity) for an ACCOUNT_MANAGE result.
 */
public class HrtxAccountSettingClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxAccountSettingClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), SecuritySettingActivity.class);
        setting.launchIntent(intent, HrtxSetting.ACCOUNT_MANAGE);
    }
}
