/*
 * When playback completes, releases the player and clears the application's shared mediaPlayer
 * field.
 */
package unnamed;

import android.media.MediaPlayer;

import com.tencent.common.app.BaseApplicationImpl;

public class ReleaseOnCompletionA implements MediaPlayer.OnCompletionListener {
    final BaseApplicationImpl app;

    public ReleaseOnCompletionA(BaseApplicationImpl app) {
        this.app = app;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        // Setting null records that no live player is held after the release.
        app.mediaPlayer = null;
    }
}
