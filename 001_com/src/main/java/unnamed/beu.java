package unnamed;

import com.tencent.mobileqq.widget.PullRefreshGridView;

/**
 * The second step of PullRefreshGridView.setSmoothSelection: from the second row, where the list
 * has just jumped, it scrolls smoothly up to the first.
 */
public class beu implements Runnable
{
    final PullRefreshGridView list;

    public beu(PullRefreshGridView list)
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        list.smoothScrollToPosition(0);
    }
}
