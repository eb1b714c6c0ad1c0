/*
 * Hangs up the video call for the peer's uin and then closes the call screen.
 */
package unnamed;

import android.view.View;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * The call screen's hang-up button: the call ends on both sides and the screen closes.
 */
public class StopClickListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;

    public StopClickListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The controller closes the call before finish, so the peer's uin is still read from the
        // live activity.
        activity.videoController.closeVideo(activity.peerUin);
        activity.finish();
    }
}
