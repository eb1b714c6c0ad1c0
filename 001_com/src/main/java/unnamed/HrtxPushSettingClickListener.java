/*
 * Builds a system intent for this package's notification settings and hands it to the settings
 * screen to start. The listener keeps no state beyond that screen.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.hrtx.activity.HrtxSetting;

/**
 * Opens the device's notification settings of this program: whether and how its messages are
 * pushed to the user. The program has no screen of its own for them.
 */
public class HrtxPushSettingClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxPushSettingClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package name is read from the tapped view's context, so the page opened belongs to
        // whatever package the view runs in.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, v.getContext().getPackageName());
        setting.launchIntent(intent, -1);
    }
}
