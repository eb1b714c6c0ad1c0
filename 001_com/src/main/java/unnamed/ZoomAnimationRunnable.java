/*
 * Each run scales from oldScale by incrementPerMs times the time since startTime, capped at
 * durationMs, zooming around the focal point. It posts itself again until that cap is reached, so
 * the last step lands exactly on oldScale plus incrementPerMs times durationMs.
 */
package unnamed;

import com.syteria.view.ImageViewTouchBase;

/**
 * One step of an animated zoom: the scale grows by the same amount each millisecond until the
 * duration is over; each step posts the next.
 */
public class ZoomAnimationRunnable implements Runnable
{
    final ImageViewTouchBase view;
    final float durationMs;
    final long startTime;
    final float oldScale;
    final float incrementPerMs;
    final float focalX;
    final float focalY;

    public ZoomAnimationRunnable(ImageViewTouchBase view, float durationMs, long startTime, float oldScale,
            float incrementPerMs, float focalX, float focalY)
    {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.oldScale = oldScale;
        this.incrementPerMs = incrementPerMs;
        this.focalX = focalX;
        this.focalY = focalY;
    }

    @Override
    public void run()
    {
        // With old scale 1, 0.002 per ms and 300 ms, a run at 150 ms zooms to 1.3, and any run at
        // or past 300 ms zooms to 1.6 and posts nothing more.
        float elapsed = Math.min(durationMs, System.currentTimeMillis() - startTime);
        view.zoomTo(oldScale + incrementPerMs * elapsed, focalX, focalY);
        if (elapsed < durationMs) {
            view.handler.post(this);
        }
    }
}
