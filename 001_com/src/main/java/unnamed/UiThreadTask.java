/*
 * Uses timeLayout's visibility as a first-run flag. While it is hidden, the friend bar's animation
 * stops, the bar is removed, the counter starts at the text for 0, the time row shows, and
 * keepAliveTask is scheduled every second after a one-second delay. drawBackground runs on every
 * call.
 */
package unnamed;

import android.view.View;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * Shows the call on: the first time, the card of the other side gives way to the call's time,
 * which counts from then; each time, the main view is drawn.
 */
public class UiThreadTask implements Runnable
{
    private final ChatVideoActivity activity;

    public UiThreadTask(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.timeLayout.getVisibility() != View.VISIBLE)
        {
            activity.friendInfoBar.clearAnimation();
            activity.friendInfoBar.setVisibility(View.GONE);
            activity.timeCounter.setText(ChatVideoActivity.access$1800(activity, 0));
            activity.timeLayout.setVisibility(View.VISIBLE);
            activity.timer.schedule(activity.keepAliveTask, 1000, 1000);
        }
        activity.drawBackground();
    }
}
