/*
 * Lists the frame's recent users as flat rows, each with a face, a friend name and a selection
 * checkbox. The row data come from RecentMemberInnerFrame's static accessors for this frame. Faces
 * use type 1 both when drawn and in the FaceInfo built for preloading.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.RecentMemberInnerFrame;
import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.utils.ContactUtils;

/*
 * 最近联系人listview的adapter
 */
public class RecentMemberAdapter2 extends FacePreloadBaseAdapter{
	
	final RecentMemberInnerFrame frame;

	public RecentMemberAdapter2(RecentMemberInnerFrame frame) {
		super(frame.activity, frame.app, RecentMemberInnerFrame.getListView(frame), 1, true);
		this.frame = frame;
	}

	@Override
	public int getCount() {
		// A null recent list counts as empty.
		return RecentMemberInnerFrame.getRecentUsers(frame) == null ? 0 : RecentMemberInnerFrame.getRecentUsers(frame).size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list give null.
		return (position < 0 || position >= RecentMemberInnerFrame.getRecentUsers(frame).size()) ? null : RecentMemberInnerFrame.getRecentUsers(frame).get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentMemberViewHolder2 holder = null;
		// A recycled view that carries no holder tag is treated as new and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			holder = new RecentMemberViewHolder2(frame);
			convertView = frame.activity.getLayoutInflater().inflate(2130904244, parent, false);
			
            holder.checkBox = (CheckBox) convertView.findViewById(2131362233);
            holder.faceView = (ImageView) convertView.findViewById(2131362027);
            holder.nameText = (TextView) convertView.findViewById(2131362053);
            convertView.setTag(holder);
		}else{
			holder = (RecentMemberViewHolder2)convertView.getTag();
		}
		RecentUser user = (RecentUser) getItem(position);
		holder.faceView.setImageBitmap(loadFaceBitmap(1, user.uin));
		
		// A recent user who is not found as a friend shows an empty name.
		Friends friend = RecentMemberInnerFrame.getFriendsManager(frame).findFriendByUin(user.uin);
		
		String display = "";
		if(friend != null){
			display = ContactUtils.getDisplayName(friend);
		}
		holder.nameText.setText(display);
		holder.uin = user.uin;
		
		// An already present uin or state 2 only disables the box here; otherwise checked follows
		// state 1.
		int selectState = frame.activity.getSelectState(user.uin);
		if ((frame.activity.existingUins != null && frame.activity.existingUins.contains(user.uin)) ||
				selectState == 2) {
			holder.checkBox.setEnabled(false);
		} else {
			holder.checkBox.setChecked(selectState == 1);
			holder.checkBox.setEnabled(true);
		}
		
		// The selected description is used only when the box is both checked and enabled; every
		// other row gets the unselected text.
		if (holder.checkBox.isChecked() && holder.checkBox.isEnabled()) {
			convertView.setContentDescription(display + "已选中,双击取消");
		} else {
			convertView.setContentDescription(display + "未选中,双击选中");
		}
		
		convertView.setOnClickListener(frame);
		return convertView;
	}
	
	@Override
	protected Object createFaceInfo(int position) {
		RecentUser user = (RecentUser)getItem(position);
		FaceInfo localFaceInfo = new FaceInfo();
		if (user != null) {
			localFaceInfo.uin = user.uin;
			// Type 1 matches the type passed to loadFaceBitmap in getView.
			localFaceInfo.type = 1;
		}
		return localFaceInfo;
	}
}
