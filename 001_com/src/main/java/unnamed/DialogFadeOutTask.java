/*
 * When run, fades out a text view inside the dialog, but only if the dialog is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public final class DialogFadeOutTask implements Runnable
{
    final Dialog dialog;

    public DialogFadeOutTask(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        if (dialog.isShowing())
        {
            TextView textV =
                    (TextView) dialog.findViewById(2131362190);
            // Alpha drops from 0.9 to fully transparent over 500 ms, and the listener is given
            // this task.
            AlphaAnimation aniM = new AlphaAnimation(0.9F, 0.0F);
            aniM.setDuration(500L);
            aniM.setAnimationListener(new FadeOutAnimationListener(this));
            textV.startAnimation(aniM);
        }
    }
}
