package unnamed;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * Ends the forward screen's slide down after its search, as the troop list's does.
 */
public class SlideInAnimationListener extends SearchSlideDownListener
{
    public SlideInAnimationListener(ForwardSelectionActivity activity, int titleHeight)
    {
        super(activity.rootLayout);
    }
}
