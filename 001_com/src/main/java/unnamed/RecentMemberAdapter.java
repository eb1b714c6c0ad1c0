/*
 * Fills list rows from the frame's member list with an avatar, a name and a selection checkbox,
 * and lets the face-preload base adapter fetch avatars through createFaceInfo. Rows are reused
 * through a RecentMemberViewHolder stored as the view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.BmqqRecentMemberInnerFrame;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter;

public class RecentMemberAdapter extends FacePreloadBaseAdapter {

    final BmqqRecentMemberInnerFrame frame;

    public RecentMemberAdapter(BmqqRecentMemberInnerFrame frame) {
        super(frame.activity, frame.app, BmqqRecentMemberInnerFrame.getListView(frame), 100, false);
        this.frame = frame;
    }

    @Override
    public int getCount() {
        // A null member list counts as empty.
        return BmqqRecentMemberInnerFrame.getMemberList(frame) == null ? 0 : BmqqRecentMemberInnerFrame.getMemberList(frame).size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list return null.
        return position >= 0 && position < BmqqRecentMemberInnerFrame.getMemberList(frame).size() ? BmqqRecentMemberInnerFrame.getMemberList(frame).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentMemberViewHolder holder;
        // A recycled view is reused only if it carries a holder tag. Otherwise a row is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (RecentMemberViewHolder) convertView.getTag();
        } else {
            holder = new RecentMemberViewHolder(this.frame);
            convertView = frame.activity.getLayoutInflater().inflate(2130904244, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(2131362233);
            holder.faceView = (ImageView) convertView.findViewById(2131362027);
            holder.nameText = (TextView) convertView.findViewById(2131362053);
            convertView.setTag(holder);
        }

        SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend) this.getItem(position);
        // Face type 1 matches the type that createFaceInfo reports for preloading.
        holder.faceView.setImageBitmap(this.getFaceBitmap(1, friend.uin));
        holder.nameText.setText(friend.displayName);
        holder.uin = friend.uin;
        holder.friendType = friend.friendType;
        // The checkbox is bound whether or not multi-select is on. State 1 means checked, and
        // state 2 or a disabled member disables the box.
        int checkState = this.frame.activity.getSelectState(friend.uin);
        if (friend.enabled && checkState != 2) {
            CheckBox checkBox = holder.checkBox;
            boolean checked;
            if (checkState == 1) {
                checked = true;
            } else {
                checked = false;
            }

            checkBox.setChecked(checked);
            holder.checkBox.setEnabled(true);
        } else {
            holder.checkBox.setEnabled(false);
        }

        return convertView;
    }

    @Override
    protected Object createFaceInfo(int position) {
        // A position without a friend yields a FaceInfo with neither uin nor type set.
        SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend) this.getItem(position);
        FaceInfo info = new FaceInfo();
        if (friend != null) {
            info.uin = friend.uin;
            info.type = 1;
        }
        return info;
    }
}
