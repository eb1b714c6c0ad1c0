/*
 * Adds nothing to bey: the layout request at the animation's end is inherited unchanged.
 */
package unnamed;

import com.tencent.mobileqq.widget.PullRefreshExpandableView;

/**
 * The same end of the header's way back up (see bey), for PullRefreshExpandableView.
 */
public class bet extends bey
{
    public bet(PullRefreshExpandableView view, boolean isHeader)
    {
        super(view, isHeader);
    }
}
