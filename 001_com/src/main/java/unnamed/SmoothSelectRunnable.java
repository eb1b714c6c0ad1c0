package unnamed;

import com.tencent.mobileqq.widget.PullRefreshExpandableListView;

/**
 * The second step of PullRefreshExpandableListView.setSmoothSelection: from the second row, where the list
 * has just jumped, it scrolls smoothly up to the first.
 */
public class SmoothSelectRunnable implements Runnable
{
    final PullRefreshExpandableListView list;

    public SmoothSelectRunnable(PullRefreshExpandableListView list)
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        list.smoothScrollToPosition(0);
    }
}
