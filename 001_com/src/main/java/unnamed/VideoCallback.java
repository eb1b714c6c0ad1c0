/*
 * Holds the call screen and closes it on either of two controller messages, a closed call or a
 * failed request; every other value of what is left alone here.
 */
package unnamed;

import com.tencent.video.VideoController;
import com.tencent.video.activity.ChatVideoActivity;

/**
 * What the call screen hears while it is away (paused): the end of the call closes it; the rest
 * it takes up on its way back (ResumeTask).
 */
public class VideoCallback
{
    private final ChatVideoActivity activity;

    public VideoCallback(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    public void onStateChanged(int what)
    {
        if (what == VideoController.MSG_CLOSED || what == VideoController.MSG_REQUEST_FAILED)
        {
            activity.finish();
        }
    }
}
