/*
 * Runnable for the call screen's return: it first runs the activity's access$400 step, then
 * restarts the preview only when the video state allows it.
 */
package unnamed;

import com.tencent.video.VideoController;
import com.tencent.video.activity.ChatVideoActivity;

/**
 * The call screen's way back: its video views go back into their places, and a call that is on
 * (it may have come on while the screen was away) is shown.
 */
public class ResumeTask implements Runnable
{
    private final ChatVideoActivity activity;

    public ResumeTask(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ChatVideoActivity.access$400(activity);
        // Any state ordered at or after STATE_VIDEO gets the preview; states below it leave the
        // preview off.
        if (VideoController.getVideoState() >= VideoController.STATE_VIDEO)
        {
            activity.startPreview();
        }
    }
}
