/*
 * Compares two discussions by the Long sort key stored for each uin in the shared map. The owner,
 * either the adapter or the frame, is kept but plays no part in comparing.
 */
package unnamed;

import com.tencent.mobileqq.activity.selectmember.DiscussionListInnerFrame;
import com.tencent.mobileqq.adapter.DiscussionListAdapter2;
import com.tencent.mobileqq.data.DiscussionInfo;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders the discussions of DiscussionListAdapter2 (and of the member picker's page) by the sort keys it computed per uin (custom
 * names before default ones, then by the first letter of the spelling).
 */
public class DiscussionComparator implements Comparator<DiscussionInfo>
{
    final Object owner;
    /**
     * The map is stored as given, not copied, so keys that the owner adds later are seen by later
     * sorts.
     */
    final HashMap<String, Long> keys;

    public DiscussionComparator(DiscussionListAdapter2 adapter, HashMap<String, Long> keys)
    {
        this.owner = adapter;
        this.keys = keys;
    }

    /** The member picker's page of discussions orders them by the same keys. */
    public DiscussionComparator(DiscussionListInnerFrame frame, HashMap<String, Long> keys)
    {
        this.owner = frame;
        this.keys = keys;
    }

    @Override
    public int compare(DiscussionInfo a, DiscussionInfo b)
    {
        // Every discussion being sorted needs a key, because a missing uin gives null and
        // compareTo then throws NullPointerException. Smaller keys sort first, so a key of 5 comes
        // before a key of 9.
        return keys.get(a.uin).compareTo(keys.get(b.uin));
    }
}
