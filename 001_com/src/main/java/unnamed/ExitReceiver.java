/*
 * Broadcast receiver bound to one video app interface; on any broadcast, whatever the intent
 * holds, it releases the video controller's resources and then exits the app interface, in that
 * order.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.video.app.VideoAppInterface;

/**
 * The program exits: a call still on ends, and the video runtime exits with it.
 */
public class ExitReceiver extends BroadcastReceiver
{
    private final VideoAppInterface app;

    public ExitReceiver(VideoAppInterface app)
    {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        app.getVideoController().releaseResources();
        app.exit();
    }
}
