/*
 * Handles a click on the call screen: it toggles the tool bar and arms its automatic hide.
 */
package unnamed;

import android.view.View;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * A touch on the main view shows or hides the tool bar; shown, it hides again by itself.
 */
public class FullscreenClickListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;

    public FullscreenClickListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ChatVideoActivity.access$900(activity);
        // access$900 runs first and toolBarVisible is read after it, so a hide is scheduled only
        // when the bar ends up shown.
        if (activity.toolBarVisible)
        {
            activity.scheduleHide();
        }
    }
}
