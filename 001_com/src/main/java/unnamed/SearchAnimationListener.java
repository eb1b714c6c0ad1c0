/*
 * Animation listener on the share screen's main view that tells its two slides apart by identity.
 * Only the animation passed as slideUp leads on to the search dialog; any other animation just
 * ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tencent.extension.ShareActivity;

/**
 * Ends the share screen's slides around its search: after the slide that moves the screen up by
 * its title bar the bar goes away in its place and the search dialog opens; after the slide back
 * the screen is in place again.
 */
public class SearchAnimationListener implements Animation.AnimationListener
{
    private final ShareActivity activity;
    /**
     * Compared by reference in onAnimationEnd, so this must be the same instance the screen starts
     * for its upward slide.
     */
    private final TranslateAnimation slideUp;
    private final View mainView;
    private final View titleBar;

    public SearchAnimationListener(ShareActivity activity, TranslateAnimation slideUp, View mainView, View titleBar)
    {
        this.activity = activity;
        this.slideUp = slideUp;
        this.mainView = mainView;
        this.titleBar = titleBar;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The animation is cleared first on both slides, so the view is released from it before
        // anything else changes.
        mainView.clearAnimation();
        if (animation == slideUp)
        {
            // GONE rather than INVISIBLE removes the bar's space, so the content it pushed up
            // fills it.
            titleBar.setVisibility(View.GONE);
            // The dialog is shown only after the slide ends, so it never appears over a moving
            // screen.
            activity.searchDialog.show();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
