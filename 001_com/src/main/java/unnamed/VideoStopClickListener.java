/*
 * Flips the controller's camera state and mirrors it in needSetup and in the button's selection
 * and text. It then calls ChatVideoActivity.access$400 and restarts the tool bar's hide timer.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.video.activity.ChatVideoActivity;

/**
 * The call screen's camera switch: it turns this side's camera off, the cover taking the preview's
 * place, or on again; the other side is told. A camera that is off is not opened again when the
 * screen comes back (needSetup).
 */
public class VideoStopClickListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;

    public VideoStopClickListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        boolean off = !activity.videoController.cameraOff;
        activity.videoController.setCameraOff(off);
        // needSetup is always the opposite of off, so turning the camera back on sets it to true.
        activity.needSetup = !off;
        activity.videoStopImage.setSelected(off);
        // The text names the next action: once the camera is off, the button offers to turn it on.
        activity.videoStopText.setText(off ? R.string.video_camera_on : R.string.video_camera_off);
        ChatVideoActivity.access$400(activity);
        activity.scheduleHide();
    }
}
