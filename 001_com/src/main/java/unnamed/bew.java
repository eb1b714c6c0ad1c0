/*
 * Keeps any AbsListView, which is how the grid subclass beu reuses it. When run, it asks that list
 * for a smooth scroll to position 0.
 */
package unnamed;

import android.widget.AbsListView;

/**
 * The second step of a pull-to-refresh list's setSmoothSelection (PullRefreshListView): from the
 * second row, where the list has just jumped, it scrolls smoothly up to the first.
 */
public class bew implements Runnable
{
    final AbsListView list;

    public bew(AbsListView list)
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        list.smoothScrollToPosition(0);
    }
}
