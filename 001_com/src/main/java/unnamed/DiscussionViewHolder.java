/*
 * Plain holder of one row's views and data, filled and read by the list adapter; which of the
 * fields a row uses depends on itemType.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.TroopInfo;

/**
 * A row of DiscussionListAdapter2: itemType 0 is a section header (nameView only), 1 a troop and
 * 2 a discussion, with the uin whose face the row shows.
 */
public class DiscussionViewHolder
{
    public ImageView faceView;
    public TextView nameView;
    public TextView countView;
    public String uin;
    public int itemType;
    public DiscussionInfo discussionInfo;
    public TroopInfo troopInfo;

    public DiscussionViewHolder(Object unused)
    {
    }
}
