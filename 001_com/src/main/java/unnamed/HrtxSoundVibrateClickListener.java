/*
 * Starts the system sound settings through the settings screen's own launch method; nothing is
 * read from the tapped view.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.hrtx.activity.HrtxSetting;

/**
 * Opens the device's sound and vibration settings. The program has no screen of its own for
 * them.
 */
public class HrtxSoundVibrateClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxSoundVibrateClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // A fresh intent is built on every tap, so nothing carries over from one tap to the next.
        setting.launchIntent(new Intent(Settings.ACTION_SOUND_SETTINGS), -1);
    }
}
