/*
 * Supplies one button row per entry in the frame's group list, showing the group name. A tap on a
 * row opens frame 6 for that group through FriendTeamClickListener. Rows are reused through a
 * FriendTeamViewHolder stored as the view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.tencent.mobileqq.activity.selectmember.BmqqFriendTeamListInnerFrame;
import com.tencent.mobileqq.data.Groups;

public class FriendTeamAdapter extends BaseAdapter {

    final BmqqFriendTeamListInnerFrame frame;

    private FriendTeamAdapter(BmqqFriendTeamListInnerFrame frame) {
        this.frame = frame;
    }

    public FriendTeamAdapter(BmqqFriendTeamListInnerFrame frame, FriendTeamAdapterToken token) {
        this(frame);
    }

    @Override
    public int getCount() {
        // A null group list counts as empty, so no rows are shown.
        return frame.groupList == null ? 0 : frame.groupList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list return null instead of throwing.
        return position >= 0 && position < frame.groupList.size() ? frame.groupList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendTeamViewHolder holder;
        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (FriendTeamViewHolder) convertView.getTag();
        } else {
            holder = new FriendTeamViewHolder(this);
            convertView = frame.layoutInflater.inflate(2130904242, frame.container, false);
            holder.button = (Button) convertView.findViewById(2131363486);
            convertView.setTag(holder);
        }

        Groups group = (Groups) this.getItem(position);
        holder.button.setText(group.group_name);
        // Horizontal padding is 20 units scaled by screen density; at density 1.5 that is 30 px on
        // each side.
        int padding = (int) ((float) 20 * frame.activity.density);
        if (position == 0) {
            holder.button.setBackgroundResource(2130838164);
        } else if (position == this.getCount() - 1) {
            holder.button.setBackgroundResource(2130838164);
        } else {
            holder.button.setBackgroundResource(2130838164);
        }

        holder.button.setPadding(padding, 0, padding, 0);
        // A new listener is created on every bind and captures the current position, so a recycled
        // row opens the group it now shows.
        holder.button.setOnClickListener(new FriendTeamClickListener(this, position));
        return convertView;
    }
}
