/*
 * Row holder for the recent member list that adds a name text and a checkbox to the inherited face
 * holder and keeps the frame that created it.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.RecentMemberInnerFrame;
import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter$ViewHolder;

public class RecentMemberViewHolder2 extends FacePreloadBaseAdapter$ViewHolder{
	final RecentMemberInnerFrame frame;
	
	RecentMemberViewHolder2(RecentMemberInnerFrame frame) {
		this.frame = frame;
	}
	public TextView nameText;
	public CheckBox checkBox;
}
