/*
 * Turns the sensor's degree reading into one of 0, 90, 180 or 270 and passes it to the activity.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * Follows the device's turns: the call screen's icons are drawn upright for the nearest quarter
 * turn.
 */
public class OrientationListener extends OrientationEventListener
{
    private final ChatVideoActivity activity;

    public OrientationListener(Context context, ChatVideoActivity activity)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation)
    {
        if (orientation != ORIENTATION_UNKNOWN)
        {
            // Adding 45 rounds to the nearest quarter: 350 gives 0, 100 gives 90 and 314 gives
            // 270. The % 4 maps 315 and up back to 0.
            activity.applyOrientation((orientation + 45) / 90 % 4 * 90);
        }
    }
}
