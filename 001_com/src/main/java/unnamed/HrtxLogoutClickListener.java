/*
 * Logout click listener. exit(false) is called on the application first; then the view's context,
 * which must be an Activity for the cast, is finished.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.hrtx.activity.HrtxSetting;

/**
 * Signs the account out: its runtime ends and the home screen closes.
 */
public class HrtxLogoutClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxLogoutClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        BaseApplicationImpl.getApplication().exit(false);
        ((Activity) v.getContext()).finish();
    }
}
