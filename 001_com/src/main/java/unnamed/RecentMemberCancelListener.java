/*
 * Does nothing when its dialog button is clicked. It keeps a reference to the frame, which onClick
 * never uses.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.selectmember.BmqqRecentMemberInnerFrame;

public class RecentMemberCancelListener implements DialogInterface.OnClickListener {

    final BmqqRecentMemberInnerFrame frame;

    public RecentMemberCancelListener(BmqqRecentMemberInnerFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
