/*
 * Click listener that calls the security settings screen's openMultiDeviceManage on every tap,
 * whatever view was clicked; it holds no state but that screen.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SecuritySettingActivity;

/**
 * Opens the page that manages the devices the account is signed in on.
 */
public class MultiDeviceClickListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    public MultiDeviceClickListener(SecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMultiDeviceManage();
    }
}
