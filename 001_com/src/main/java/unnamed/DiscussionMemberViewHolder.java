/*
 * Row holder for the discussion member list that adds a checkbox to the inherited row views and
 * keeps the frame that created it.
 */
package unnamed;

import android.widget.CheckBox;

import com.tencent.mobileqq.activity.TroopMemberListActivity;
import com.tencent.mobileqq.activity.selectmember.DiscussionMemberListInnerFrame;

/**
 * 成员listview的ViewHolder
 */
public class DiscussionMemberViewHolder extends TroopMemberListActivity.ViewHolder{
	final DiscussionMemberListInnerFrame frame;
	
	DiscussionMemberViewHolder(DiscussionMemberListInnerFrame frame) {
		this.frame = frame;
	}

	public CheckBox checkBox;
}
