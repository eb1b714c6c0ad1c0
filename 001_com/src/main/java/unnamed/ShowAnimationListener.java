/*
 * Passes the container from CrmForwardActivity.getAnimatedContainer to SearchSlideDownListener,
 * which clears its animation when the slide ends. titleBarHeight is ignored.
 */
package unnamed;

import com.tencent.crm.activity.CrmForwardActivity;

/**
 * Lets go of the CRM forward picker's slide once it is back in place under its title bar.
 */
public class ShowAnimationListener extends SearchSlideDownListener
{
    public ShowAnimationListener(CrmForwardActivity activity, int titleBarHeight)
    {
        super(CrmForwardActivity.getAnimatedContainer(activity));
    }
}
