/*
 * Inherits bew's run unchanged, scrolling the grid smoothly to position 0.
 */
package unnamed;

import com.tencent.mobileqq.widget.PullRefreshGridView;

/**
 * The second step of PullRefreshGridView.setSmoothSelection (see bew).
 */
public class beu extends bew
{
    public beu(PullRefreshGridView list)
    {
        super(list);
    }
}
