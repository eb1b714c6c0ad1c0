/*
 * Replays audio while the application's repeat count is non-zero, counting it down each time. Once
 * the count is zero, completion is handed to the wrapped listener, if there is one.
 */
package unnamed;

import android.media.MediaPlayer;

import com.tencent.common.app.BaseApplicationImpl;

public class RepeatOnCompletion implements MediaPlayer.OnCompletionListener {
    final BaseApplicationImpl app;
    final MediaPlayer.OnCompletionListener listener;

    public RepeatOnCompletion(BaseApplicationImpl app, MediaPlayer.OnCompletionListener listener) {
        this.app = app;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // replay until the remaining repeat count is used up
        if (app.repeatCount == 0) {
            if (listener != null) {
                listener.onCompletion(mp);
            }
        } else {
            app.repeatCount--;
            // The shared app.mediaPlayer is restarted, not mp; with a count of 2, the sound plays
            // three times before the wrapped listener runs.
            app.mediaPlayer.start();
        }
    }
}
