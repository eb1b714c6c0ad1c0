/*
 * Defers setImageRotateBitmapResetBase until the view's size is known. The bitmap and resetSupp
 * flag are captured at construction and passed through unchanged when the task runs.
 */
package unnamed;

import com.syteria.view.ImageViewTouchBase;
import com.syteria.view.RotateBitmap;

/**
 * A bitmap given to an ImageViewTouchBase before its first layout; the view sets it once it knows
 * its size.
 */
public class ResetBaseRunnable implements Runnable
{
    final ImageViewTouchBase view;
    final RotateBitmap bitmap;
    final boolean resetSupp;

    public ResetBaseRunnable(ImageViewTouchBase view, RotateBitmap bitmap, boolean resetSupp)
    {
        this.view = view;
        this.bitmap = bitmap;
        this.resetSupp = resetSupp;
    }

    @Override
    public void run()
    {
        view.setImageRotateBitmapResetBase(bitmap, resetSupp);
    }
}
