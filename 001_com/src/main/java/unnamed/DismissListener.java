/*
 * Search dismiss listener for the forward selection screen that gives the superclass this screen's
 * root layout, title bar and slide-down animation; all behaviour comes from SearchDismissListener.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * When the forward screen's search dialog closes, its title bar comes back and the screen slides
 * down, as the troop list's does.
 */
public class DismissListener extends SearchDismissListener
{
    public DismissListener(ForwardSelectionActivity activity, int titleHeight, TranslateAnimation slideDown)
    {
        super(activity.rootLayout, activity.titleBar, slideDown);
    }
}
