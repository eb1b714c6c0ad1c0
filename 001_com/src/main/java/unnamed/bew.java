package unnamed;

import com.tencent.mobileqq.widget.PullRefreshListView;

/**
 * The second step of PullRefreshListView.setSmoothSelection: from the second row, where the list
 * has just jumped, it scrolls smoothly up to the first.
 */
public class bew implements Runnable
{
    final PullRefreshListView list;

    public bew(PullRefreshListView list)
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        list.smoothScrollToPosition(0);
    }
}
