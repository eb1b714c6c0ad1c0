/*
 * Switches the frame manager to frame 3 when its dialog button is clicked, regardless of which
 * button was pressed or which dialog it came from.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.selectmember.BmqqRecentMemberInnerFrame;

public class RecentMemberConfirmListener implements DialogInterface.OnClickListener {

    final BmqqRecentMemberInnerFrame frame;

    public RecentMemberConfirmListener(BmqqRecentMemberInnerFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.frame.frameManager.switchToFrame(3);
    }
}
