/*
 * Runnable for a background thread that calls updateAlpha every 250 ms while the view's flashing
 * flag is set.
 */
package unnamed;

import com.syteria.view.FlashImageView;

/**
 * Steps the flashing view's opacity every quarter second until the view stops flashing.
 */
public class FlashLoopRunnable implements Runnable
{
    private static final int INTERVAL_TIME = 250;

    final FlashImageView view;

    public FlashLoopRunnable(FlashImageView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        // The flag is checked before each step, so clearing it stops the loop at most one interval
        // later.
        while (view.flashing) {
            view.updateAlpha();
            try {
                Thread.sleep(INTERVAL_TIME);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once, without another alpha step.
                return;
            }
        }
    }
}
