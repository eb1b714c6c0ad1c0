/*
 * Backs a list with the frame's items, which mixes Integer headers with TroopInfo and
 * DiscussionInfo rows. getCount and getItem read that list live, so the list view sees a change
 * only after notifyDataSetChanged is called. Two view types stop headers and rows from being
 * recycled into each other. Each row view keeps its holder in its tag and has the frame as its
 * click listener, and the frame uses that holder to learn what was tapped.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.DiscussionListInnerFrame;
import com.tencent.mobileqq.app.DiscussionManager;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.util.FaceDrawable;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.ImageUtil;

/**
 * The rows of the picker's page of new troops and discussions (the frame's items): a header for
 * each part (0 troops, 1 discussions), then a row for each troop or discussion, which the frame
 * opens when it is tapped (its holder's itemType: 1 a troop, 2 a discussion).
 */
public class DiscussionListAdapter extends BaseAdapter
{
    final DiscussionListInnerFrame frame;

    /** The second argument is not read. */
    public DiscussionListAdapter(DiscussionListInnerFrame frame, Object unused)
    {
        this.frame = frame;
    }

    @Override
    public int getCount()
    {
        return frame.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return frame.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Integer items are headers, type 0; every other item is a troop or discussion row, type
        // 1.
        return getItem(position) instanceof Integer ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Object item = getItem(position);
        if (item instanceof Integer)
        {
            // A recycled view here is always a header, because the view-type split keeps row views
            // out of this branch.
            TextView header = convertView != null ? (TextView) convertView
                    : (TextView) frame.layoutInflater.inflate(2130903263, parent, false);
            // Header value 0 gets the troop heading; every other value, not only 1, gets the
            // discussion heading.
            header.setText(((Integer) item).intValue() == 0 ? "群聊" : "多人聊天");
            return header;
        }
        DiscussionViewHolder holder;
        // A new row view is inflated and its holder built once; recycled row views reuse the
        // holder stored in their tag.
        if (convertView == null)
        {
            convertView = frame.layoutInflater.inflate(2130903264, parent, false);
            holder = new DiscussionViewHolder(null);
            holder.faceView = (ImageView) convertView.findViewById(2131362027);
            holder.nameView = (TextView) convertView.findViewById(2131362686);
            holder.countView = (TextView) convertView.findViewById(2131362688);
            convertView.setTag(holder);
            // The frame receives the row click and finds the holder in the view's tag.
            convertView.setOnClickListener(frame);
        } else
        {
            holder = (DiscussionViewHolder) convertView.getTag();
        }
        if (item instanceof DiscussionInfo)
        {
            DiscussionInfo discussion = (DiscussionInfo) item;
            holder.nameView.setText(ContactUtils.getDiscussionName(frame.activity, discussion));
            // Shows the member count in parentheses, for example (5), as reported by the
            // discussion manager for this uin.
            holder.countView.setText("(" + ((DiscussionManager) frame.app.getManager(49)).getDiscussionMemberCount(discussion.uin) + ")");
            holder.faceView.setImageDrawable(ImageUtil.getDefaultDiscussionFaceDrawable());
            holder.uin = discussion.uin;
            holder.discussionInfo = discussion;
            // The other kind's info is set to null so that a recycled holder never keeps stale
            // data from its previous row.
            holder.troopInfo = null;
            holder.itemType = 2;
        } else
        {
            TroopInfo troop = (TroopInfo) item;
            // Falls back to troopcode when the troop has no name.
            holder.nameView.setText(troop.troopname != null ? troop.troopname : troop.troopcode);
            // Troop rows show no count; clearing the text removes a count left from a recycled
            // discussion row.
            holder.countView.setText("");
            holder.faceView.setImageDrawable(FaceDrawable.getFaceDrawable(frame.app, 4, troop.troopuin));
            holder.uin = troop.troopuin;
            holder.troopInfo = troop;
            holder.discussionInfo = null;
            holder.itemType = 1;
        }
        return convertView;
    }
}
