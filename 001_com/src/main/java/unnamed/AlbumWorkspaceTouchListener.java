/*
 * Passes every touch on the preview's pages to the activity's gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * A tap on the album's pages shows or hides the bars; the pages themselves still swipe.
 */
public class AlbumWorkspaceTouchListener implements View.OnTouchListener
{
    private final PhotoPreview activity;

    public AlbumWorkspaceTouchListener(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // The detector sees the whole event stream, which it needs to tell a tap from a swipe.
        activity.albumGestureDetector.onTouchEvent(event);
        // Not consuming the event leaves the paging to the view itself.
        return false;
    }
}
