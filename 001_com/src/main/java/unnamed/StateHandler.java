/*
 * Reacts to two message codes from the video controller on the call screen. All other codes are
 * ignored.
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
 * What the controller tells the call screen of the other side: the end of the call is said and
 * the screen closes; his camera turned off or on has the main view drawn again.
 */
public class StateHandler extends Handler
{
    private final ChatVideoActivity activity;

    public StateHandler(ChatVideoActivity activity)
    {
        // Bound to the main looper, so the toast, the finish and the redraw run on the UI thread
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // A closed call shows its toast first and only then finishes the screen.
        if (msg.what == VideoController.MSG_CLOSED)
        {
            Toast.makeText(activity, R.string.video_peer_closed, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (msg.what == VideoController.MSG_PEER_CAMERA)
        {
            activity.drawBackground();
        }
    }
}
