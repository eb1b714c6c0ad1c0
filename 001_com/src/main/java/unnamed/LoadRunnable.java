package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * Loads a colleague's face off the UI thread and shows it on the profile.
 */
public class LoadRunnable implements Runnable {

    final HrtxProfileActivity activity;
    final String uin;

    public LoadRunnable(HrtxProfileActivity activity, String uin) {
        this.activity = activity;
        this.uin = uin;
    }

    @Override
    public void run() {
        final Drawable face = activity.app.getFaceDrawable(0, uin, false, false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.headImage.setImageDrawable(face);
            }
        });
    }
}
