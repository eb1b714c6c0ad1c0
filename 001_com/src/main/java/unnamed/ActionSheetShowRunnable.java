/*
 * Makes the dialog's background and container visible, then slides the container in with a new
 * translate animation, which it stores on the dialog.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syteria.view.ActionSheetDialog;

/**
 * Runs once the shown ActionSheetDialog has been laid out: the dimmed background comes back and
 * the buttons slide up from below the screen.
 */
public class ActionSheetShowRunnable implements Runnable
{
    final ActionSheetDialog dialog;

    public ActionSheetShowRunnable(ActionSheetDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.background.setVisibility(View.VISIBLE);
        dialog.container.setVisibility(View.VISIBLE);
        // Relative-to-self Y runs from 1 to 0: the container starts one full height of its own
        // below its place and ends there; X stays at 0.
        dialog.translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        // The slide lasts 200 ms.
        dialog.translateAnimation.setDuration(200);
        dialog.container.startAnimation(dialog.translateAnimation);
    }
}
