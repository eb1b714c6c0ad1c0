/*
 * Runnable meant for a background thread: it loads the account's face and then posts the result to
 * the head icon for the main thread to set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.app.BaseActivity;

/**
 * Loads the face of an account off the main thread, then shows it on the settings page.
 */
public class FaceLoadTask implements Runnable {

    final HrtxSetting setting;
    final String uin;

    public FaceLoadTask(HrtxSetting setting, String uin) {
        this.setting = setting;
        this.uin = uin;
    }

    @Override
    public void run() {
        // The app is reached through the head icon's context, which must be a BaseActivity or the
        // cast throws.
        final Drawable face = ((BaseActivity) setting.headIcon.getContext()).app.getFaceDrawable(0, uin, false, false);
        // Posting to the view runs the setter on the main thread, where the view may be changed;
        // the drawable is made final so the lambda can capture it.
        setting.headIcon.post(() -> setting.headIcon.setImageDrawable(face));
    }
}
