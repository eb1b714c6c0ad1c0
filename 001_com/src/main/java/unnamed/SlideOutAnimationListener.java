/*
 * Passes the forward screen's root layout, title bar and search dialog to SearchSlideUpListener,
 * which captures them now. The dialog must therefore already exist when this listener is built.
 */
package unnamed;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * Ends the forward screen's slide up before its search, as the troop list's does: the title bar
 * goes away in its place and the search dialog opens.
 */
public class SlideOutAnimationListener extends SearchSlideUpListener
{
    public SlideOutAnimationListener(ForwardSelectionActivity activity)
    {
        super(activity.rootLayout, activity.titleBar, activity.searchDialog);
    }
}
