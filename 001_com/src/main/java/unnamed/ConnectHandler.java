/*
 * Bound to the main looper, so the preview start, the toast and finish all run on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.video.VideoController;
import com.tencent.video.activity.ChatVideoActivity;

/**
 * What the controller tells the call screen of the connection: once the call is on, the screen
 * shows it; a call that could not be placed is said so and the screen closes.
 */
public class ConnectHandler extends Handler
{
    private final ChatVideoActivity activity;

    public ConnectHandler(ChatVideoActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Only MSG_CONNECTED and MSG_REQUEST_FAILED are acted on. Other message codes are ignored.
        if (msg.what == VideoController.MSG_CONNECTED)
        {
            activity.startPreview();
        } else if (msg.what == VideoController.MSG_REQUEST_FAILED)
        {
            Toast.makeText(activity, R.string.video_request_error, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
