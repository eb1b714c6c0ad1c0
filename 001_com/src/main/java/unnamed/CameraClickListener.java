/*
 * Passes the camera button's click on to the video controller.
 */
package unnamed;

import android.view.View;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * The call screen's camera button: the device's next camera takes the preview.
 */
public class CameraClickListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;

    public CameraClickListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing on screen is changed here; the switch itself is left to the controller.
        activity.videoController.switchCamera();
    }
}
