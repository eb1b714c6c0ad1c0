/*
 * When the slide up ends, three steps run in this order: the root layout's animation is cleared,
 * the title bar is set to GONE, and the search dialog is shown. The two views and the dialog are
 * captured when the listener is built, so later changes to the activity's fields are not seen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/**
 * Ends the troop list's slide up, which moved the screen up by its title bar: the title bar goes
 * away in its place and the search dialog opens.
 */
public class SearchSlideUpListener implements Animation.AnimationListener
{
    final View rootLayout;
    final View titleBar;
    final Dialog searchDialog;

    /**
     * activity.searchDialog must already exist at this point. A null captured here makes
     * onAnimationEnd throw, and a dialog created afterwards is never shown.
     */
    public SearchSlideUpListener(TroopListActivity activity)
    {
        this(activity.rootLayout, activity.titleBar, activity.searchDialog);
    }

    SearchSlideUpListener(View rootLayout, View titleBar, Dialog searchDialog)
    {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.searchDialog = searchDialog;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        rootLayout.clearAnimation();
        // GONE, unlike INVISIBLE, frees the title bar's space in the layout.
        titleBar.setVisibility(View.GONE);
        searchDialog.show();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
