/*
 * Reads the SystemMsgViewHolder stored as the tapped view's tag, picks the uin to show, and opens
 * FriendProfileCardActivity with an AllInOne built for that uin.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.FriendProfileCardActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.activity.SystemMsgActivity;
import com.tencent.mobileqq.model.FriendManager;

/**
 * A tapped face of a system message's sender (or a troop request's requester) opens his profile
 * card, as a friend's or as a stranger's.
 */
public class RequestItemClickListener implements View.OnClickListener
{
    final SystemMsgActivity activity;

    public RequestItemClickListener(SystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        SystemMsgActivity.SystemMsgViewHolder holder = (SystemMsgActivity.SystemMsgViewHolder) v.getTag();
        // The system message's requestUin is used when present; otherwise the holder's senderUin
        // is used. For example, a troop request that has a requester shows the requester, not the
        // sender.
        String uin = holder.systemMsg != null && holder.systemMsg.requestUin != null ? holder.systemMsg.requestUin : holder.senderUin;
        // A friend gets 1 as AllInOne's second argument and anyone else gets 35.
        boolean friend = ((FriendManager) activity.app.getManager(8)).isFriend(uin);
        activity.startActivity(new Intent(activity, FriendProfileCardActivity.class)
                .putExtra("AllInOne", new ProfileActivity.AllInOne(uin, friend ? 1 : 35)));
    }
}
