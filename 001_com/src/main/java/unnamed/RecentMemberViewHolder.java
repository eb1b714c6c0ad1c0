/*
 * Extends the face-preload base holder with a checkbox, a name text and a friend type for one
 * member row. RecentMemberAdapter also fills the inherited uin and faceView fields on each bind.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.BmqqRecentMemberInnerFrame;
import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter$ViewHolder;

public class RecentMemberViewHolder extends FacePreloadBaseAdapter$ViewHolder {

    public CheckBox checkBox;
    public short friendType;
    public TextView nameText;

    final BmqqRecentMemberInnerFrame frame;

    RecentMemberViewHolder(BmqqRecentMemberInnerFrame frame) {
        super();
        this.frame = frame;
    }
}
