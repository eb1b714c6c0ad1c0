/*
 * Runs once the wrapper has its size. It makes the camera surface on the first run only, then lays
 * out the viewfinder, the box view and the status view from the frame rectangle the activity
 * computes. Last, it lets the scan line animate. The surface goes in at index 0, so it draws
 * beneath the views already in the wrapper.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * The scanner's wrapper has its size: the camera's surface goes under it, the frame is placed in
 * it (the mask around it, the scan line's box over it, the tip below it) and the scan line may
 * move.
 */
public class LayoutRunnable implements Runnable
{
    private final ScanerActivity activity;

    public LayoutRunnable(ScanerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Rect frame = activity.getFrameRect();
        // The null check makes a repeated run reuse the surface instead of stacking a second one.
        if (activity.surfaceView == null)
        {
            activity.surfaceView = new SurfaceView(activity);
            ((ViewGroup) activity.surfaceWrap).addView(activity.surfaceView, 0,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The activity receives the surface holder's callbacks, so it learns when the surface
            // is created and destroyed.
            activity.surfaceView.getHolder().addCallback(activity);
        }
        activity.viewfinderView.setFrame(frame);
        // Example: a frame from (100,200) to (500,600) gives a 400 by 400 box with left margin 100
        // and top margin 200.
        FrameLayout.LayoutParams box = new FrameLayout.LayoutParams(frame.width(), frame.height(), Gravity.TOP | Gravity.LEFT);
        box.leftMargin = frame.left;
        box.topMargin = frame.top;
        activity.rectViewLayout.setLayoutParams(box);
        FrameLayout.LayoutParams tip = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The tip's top margin equals the frame's bottom, so the tip starts right under the frame.
        tip.topMargin = frame.bottom;
        activity.statusView.setLayoutParams(tip);
        // Set last, so the scan line moves only after the frame it runs in has been placed.
        activity.animationEnabled = true;
    }
}
