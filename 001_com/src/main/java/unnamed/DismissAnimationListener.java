/*
 * Animation listener whose only work is at the end, turning the finished slide into showing the
 * search dialog and then telling its listener.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * Once the anchor has slid out of the way, the search dialog shows in its place.
 */
public class DismissAnimationListener implements Animation.AnimationListener
{
    final LocalSearchDialog searchDialog;

    public DismissAnimationListener(LocalSearchDialog searchDialog)
    {
        this.searchDialog = searchDialog;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Without a dialog nothing shows and the listener is not told, so onShow is only called
        // after a real show.
        if (searchDialog.dialog == null)
        {
            return;
        }
        searchDialog.dialog.show();
        // The listener is optional; the dialog shows whether or not one is set.
        if (searchDialog.listener != null)
        {
            searchDialog.listener.onShow();
        }
    }
}
