/*
 * Dialog dismiss listener that restores a screen after its search. Each public constructor picks
 * the root view and title bar from one kind of screen and funnels into one package-private
 * constructor, so onDismiss works the same for all of them. Subclasses for other screens call that
 * constructor directly.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.tencent.crm.activity.CrmForwardActivity;
import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.activity.contact.TroopListActivity;

/**
 * When the troop list's, the share screen's or the CRM forward picker's search dialog closes, its
 * title bar comes back and the screen slides down by the bar's height (slideDown runs from the
 * bar's height above into place).
 */
public class SearchDismissListener implements DialogInterface.OnDismissListener
{
    final View rootLayout;
    final View titleBar;
    final TranslateAnimation slideDown;

    public SearchDismissListener(TroopListActivity activity, int titleBarHeight, TranslateAnimation slideDown)
    {
        this(activity.rootLayout, activity.titleBar, slideDown);
    }

    /**
     * The share screen passes its views explicitly; the activity itself is not kept.
     */
    public SearchDismissListener(ShareActivity activity, View mainView, View titleBar, TranslateAnimation slideDown)
    {
        this(mainView, titleBar, slideDown);
    }

    public SearchDismissListener(CrmForwardActivity activity, int titleBarHeight, TranslateAnimation slideDown)
    {
        // The CRM picker's container and top bar are reached only through its static accessors and
        // are read once, here.
        this(CrmForwardActivity.getAnimatedContainer(activity), CrmForwardActivity.getTopBar(activity), slideDown);
    }

    /**
     * Package-private, so that subclasses in this package can pass views from other screens.
     */
    SearchDismissListener(View rootLayout, View titleBar, TranslateAnimation slideDown)
    {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.slideDown = slideDown;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The bar is made visible before the slide starts, so it is back in place while the
        // content moves down into its space.
        titleBar.setVisibility(View.VISIBLE);
        // The same animation instance is started on every dismissal, so one listener serves
        // repeated searches.
        rootLayout.startAnimation(slideDown);
    }
}
