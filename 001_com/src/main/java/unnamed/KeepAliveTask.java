/*
 * On each timer tick, adds one to a private counter and sends the total to the screen's UI handler
 * as arg1 of a MSG_TIME message.
 */
package unnamed;

import java.util.TimerTask;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * Counts the seconds of the call on the screen's timer and has the screen show them.
 */
public class KeepAliveTask extends TimerTask
{
    private final ChatVideoActivity activity;
    /**
     * Counts ticks, not wall time; it equals seconds only when the task is scheduled once a
     * second.
     */
    private int seconds;

    public KeepAliveTask(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        seconds++;
        activity.uiHandler.obtainMessage(VideoUiHandler.MSG_TIME, seconds, 0).sendToTarget();
    }
}
