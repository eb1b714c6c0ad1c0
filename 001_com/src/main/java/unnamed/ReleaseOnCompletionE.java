/*
 * On completion, releases the given player and sets the application's shared mediaPlayer field to
 * null.
 */
package unnamed;

import android.media.MediaPlayer;

import com.tencent.common.app.BaseApplicationImpl;

public class ReleaseOnCompletionE implements MediaPlayer.OnCompletionListener {
    final BaseApplicationImpl app;

    public ReleaseOnCompletionE(BaseApplicationImpl app) {
        this.app = app;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.release();
        // Null marks that the application now holds no player after this release.
        app.mediaPlayer = null;
    }
}
