/*
 * Routes every touch on the photo preview's root view to the activity's gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * The photo preview's touches go to its gestures (tap, pan, double tap).
 */
public class RootTouchListener implements View.OnTouchListener
{
    private final PhotoPreview activity;

    public RootTouchListener(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // The detector's return value is passed back, so a touch counts as consumed only when the
        // detector used it.
        return activity.mGestureDetector.onTouchEvent(event);
    }
}
