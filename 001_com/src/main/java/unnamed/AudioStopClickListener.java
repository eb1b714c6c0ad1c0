/*
 * Toggles the call's microphone and keeps the button's picture and label in step with the single
 * flag useAltBitmap.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.video.activity.ChatVideoActivity;

/**
 * The call screen's microphone button: it mutes this side's microphone, or lets it be heard again;
 * the button shows which (useAltBitmap is the muted state).
 */
public class AudioStopClickListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;

    public AudioStopClickListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The flag is flipped first, and the controller, image and label all read the new value,
        // so they cannot disagree.
        activity.useAltBitmap = !activity.useAltBitmap;
        activity.videoController.setMicMuted(activity.useAltBitmap);
        activity.audioStopImage.setSelected(activity.useAltBitmap);
        // While muted the label offers unmute, and while not muted it offers mute.
        activity.audioStopText.setText(activity.useAltBitmap ? R.string.video_unmute : R.string.video_mute);
        // Restarts the timer that hides the controls after this click.
        activity.scheduleHide();
    }
}
