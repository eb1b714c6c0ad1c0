/*
 * Adds no behaviour to bew. It only passes the list on to bew's constructor.
 */
package unnamed;

import com.tencent.mobileqq.widget.PullRefreshExpandableListView;

/**
 * The second step of PullRefreshExpandableListView.setSmoothSelection (see bew).
 */
public class SmoothSelectRunnable extends bew
{
    public SmoothSelectRunnable(PullRefreshExpandableListView list)
    {
        super(list);
    }
}
