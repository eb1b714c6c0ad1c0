/*
 * A TimerTask runs on the timer's own thread, so this task only sends MSG_HIDE_TOOLBAR to the
 * activity's UI handler, which does the hiding.
 */
package unnamed;

import java.util.TimerTask;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * Hides the call screen's tool bar once it has been left alone for its time.
 */
public class HideToolBarTask extends TimerTask
{
    private final ChatVideoActivity activity;

    public HideToolBarTask(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.uiHandler.sendEmptyMessage(VideoUiHandler.MSG_HIDE_TOOLBAR);
    }
}
