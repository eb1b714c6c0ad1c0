/*
 * Click listener that opens the colleague profile of the current account through the settings
 * page's launchIntent, passing -1 as the code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.app.BaseActivity;

/**
 * Opens the signed-in account's own colleague profile (BmqqProfileActivity, over the organisation
 * that the enterprise sign-in brings in), where it is edited.
 */
public class HrtxProfileClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxProfileClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), BmqqProfileActivity.class);
        // The account comes from the clicked view's context, which must be a BaseActivity. It is
        // wrapped in an AllInOne with 0 and put under the "AllInOne" key.
        intent.putExtra("AllInOne", new ProfileActivity.AllInOne(((BaseActivity) v.getContext()).app.getAccount(), 0));
        setting.launchIntent(intent, -1);
    }
}
