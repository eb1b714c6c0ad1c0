/*
 * Row holder for the friend list that adds a checkbox to the inherited row views and keeps its
 * frame.
 */
package unnamed;

import android.widget.CheckBox;

import com.tencent.mobileqq.activity.TroopMemberListActivity;
import com.tencent.mobileqq.activity.selectmember.FriendListInnerFrame;

public class FriendViewHolder2 extends TroopMemberListActivity.ViewHolder{
	final FriendListInnerFrame frame;
	
	FriendViewHolder2(FriendListInnerFrame frame) {
		this.frame = frame;
	}
	public CheckBox checkBox;
	
}
