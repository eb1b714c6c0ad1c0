/*
 * Handles a click by opening a custom dialog over the help activity, titled with the about string
 * and showing the client's version text.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.hrtx.util.VersionUtility;
import com.tencent.mobileqq.activity.HelpSettingActivity;
import com.tencent.mobileqq.utils.DialogUtil;

/**
 * The about row of the help page: tells the client's version.
 */
public class AboutClickListener implements View.OnClickListener {

    final HelpSettingActivity activity;

    public AboutClickListener(HelpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The version is read from VersionUtility at click time and formatted into the
        // about_version resource; a new dialog is built and shown on every click.
        DialogUtil.createCustomDialog(activity, 230, activity.getString(R.string.about),
                activity.getString(R.string.about_version, VersionUtility.getCurrentVersion(activity)), null, null).show();
    }
}
