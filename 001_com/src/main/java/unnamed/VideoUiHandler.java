/*
 * Runs on the main looper whatever thread builds it, so timers on any thread may send it the
 * call's elapsed seconds (MSG_TIME) or a hide request (MSG_HIDE_TOOLBAR). Other message codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * The call screen's changes that its timers ask for: the call's time in seconds (arg1) and the
 * tool bar hidden when it has been left alone.
 */
public class VideoUiHandler extends Handler
{
    public static final int MSG_TIME = 1;
    public static final int MSG_HIDE_TOOLBAR = 2;
    private final ChatVideoActivity activity;

    public VideoUiHandler(ChatVideoActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == MSG_TIME)
        {
            // The seconds in arg1 pass through ChatVideoActivity.access$1800 before they are
            // shown.
            activity.timeCounter.setText(ChatVideoActivity.access$1800(activity, msg.arg1));
        } else if (msg.what == MSG_HIDE_TOOLBAR && activity.toolBarVisible)
        {
            // A hide request is dropped when the bar is already hidden.
            ChatVideoActivity.access$900(activity);
        }
    }
}
