/*
 * Main-looper handler that reads the view's flashing flag and alpha field and applies them; it
 * ignores what the message holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syteria.view.FlashImageView;

/**
 * Applies the flashing view's opacity on the main thread, whenever the flash loop changes it.
 */
public class FlashRefreshHandler extends Handler
{
    final FlashImageView view;

    public FlashRefreshHandler(FlashImageView view)
    {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // alpha is read as it is now, so only the latest value shows whichever message triggers
        // this.
        if (view.flashing) {
            view.setImageAlpha(view.alpha);
        } else {
            // When flashing has stopped the image goes back to 255, full opacity, so it is not
            // left part-faded.
            view.setImageAlpha(255);
        }
    }
}
