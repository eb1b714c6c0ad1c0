/*
 * Each touch flips isSwapped, so two touches bring back the first layout. It then calls
 * ChatVideoActivity.access$400, the same call the camera switch makes after its change.
 */
package unnamed;

import android.view.View;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * A touch on the small window swaps the two pictures between it and the main view.
 */
public class WindowClickListener implements View.OnClickListener
{
    private final ChatVideoActivity activity;

    public WindowClickListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.isSwapped = !activity.isSwapped;
        ChatVideoActivity.access$400(activity);
    }
}
