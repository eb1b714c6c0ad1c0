/*
 * Reacts on its looper's thread to two message codes by changing only the right padding of the
 * frame's header. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.activity.selectmember.DiscussionMemberListInnerFrame;

/**
 * Makes room in the discussion member page's search header for the letter index beside the list:
 * 1 when the index shows (a right padding of 40), 2 when it is hidden.
 */
public class IndexVisibilityHandler extends Handler
{
    final DiscussionMemberListInnerFrame frame;

    public IndexVisibilityHandler(DiscussionMemberListInnerFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1 || msg.what == 2)
        {
            // Left, top and bottom padding are always reset to 0, so padding set elsewhere on
            // those sides is replaced.
            frame.headerView.setPadding(0, 0, msg.what == 1 ? 40 : 0, 0);
        }
    }
}
