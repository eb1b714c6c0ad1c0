/*
 * Subclass that only passes the activity's bodyLayout to SearchSlideDownListener. The
 * titleBarHeight argument is not kept.
 */
package unnamed;

import com.tencent.mobileqq.activity.contact.org.ForwardBmqqOrgActivity;

/**
 * Lets go of the forward picker's slide once it is back in place under its title bar, as the
 * troop list's does.
 */
public class HideAnimationListener2 extends SearchSlideDownListener {

    public HideAnimationListener2(ForwardBmqqOrgActivity activity, int titleBarHeight) {
        super(activity.bodyLayout);
    }
}
