/*
 * Sorts items by the time held for them in the manager's shared map, newest first. Items with no
 * entry, or not of type RecentBaseData, get -1, so they fall behind all stuck ones and compare
 * equal to each other.
 */
package unnamed;

import com.tencent.mobileqq.activity.recent.ConversationStickyTopManager;
import com.tencent.mobileqq.activity.recent.RecentBaseData;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders recent-list items with the conversations stuck to the top first, the one stuck last
 * leading; the others keep their order (the sort is stable) behind them.
 */
public class StickyTopComparator implements Comparator<Object>
{
    final ConversationStickyTopManager manager;

    public StickyTopComparator(ConversationStickyTopManager manager)
    {
        this.manager = manager;
    }

    @Override
    public int compare(Object a, Object b)
    {
        // The arguments are swapped for a descending order. For example, a stuck at 500 and b not
        // stuck give Long.compare(-1, 500) = -1, so a comes first.
        return Long.compare(stickyTopTime(b), stickyTopTime(a));
    }

    /** The time the item was stuck to the top, -1 for an item that is not. */
    private long stickyTopTime(Object item)
    {
        if (!(item instanceof RecentBaseData))
        {
            return -1;
        }
        RecentBaseData data = (RecentBaseData) item;
        // The key joins the recent user's uin and type in the same way StickyTopObserver writes
        // it; if the two forms differ, no item is found.
        Object time = ConversationStickyTopManager.getStickyTopTimes(manager).get(data.getRecentUserUin() + data.getRecentUserType());
        return time == null ? -1 : (Long) time;
    }
}
