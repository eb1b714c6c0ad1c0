/*
 * Acts only when a send ends, whether finished or failed, and runs the same refresh for both:
 * ProfileCardUtil.avatarUploaded, setAvatarLoading(true), then loadAvatar with the activity's
 * avatarType.
 */
package unnamed;

import android.os.Message;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.TransProcessorHandler;
import com.tencent.mobileqq.util.ProfileCardUtil;

/**
 * The avatar's upload ended: the avatar's row is usable again and shows the face; a failure is told.
 */
public class PortraitTransfileListener extends TransProcessorHandler
{
    final DetailProfileActivity2 activity;

    public PortraitTransfileListener(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Progress and receive statuses return early.
        if (msg.what != FileMsg.STATUS_SEND_FINISHED && msg.what != FileMsg.STATUS_SEND_ERROR)
        {
            return;
        }
        ProfileCardUtil.avatarUploaded();
        activity.setAvatarLoading(true);
        activity.loadAvatar(activity.avatarType);
        if (msg.what == FileMsg.STATUS_SEND_ERROR)
        {
            // The tip comes after the reload has started, so the avatar row refreshes even when
            // the upload failed.
            activity.showTip(R.string.string_7f0b1956, 1);
        }
    }
}
