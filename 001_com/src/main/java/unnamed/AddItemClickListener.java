/*
 * Routes a tap on a system-message row according to the message type kept in the row's holder.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SystemMsgActivity;
import com.tencent.mobileqq.data.SystemMsg;

/**
 * A tapped system-message row: a troop message goes to the troop's handling, the others to the
 * friend request's.
 */
public class AddItemClickListener implements View.OnClickListener
{
    final SystemMsgActivity activity;

    public AddItemClickListener(SystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The row's tag must be its SystemMsgViewHolder, set when the row was bound; any other tag
        // makes the cast fail.
        SystemMsgActivity.SystemMsgViewHolder holder = (SystemMsgActivity.SystemMsgViewHolder) v.getTag();
        // SystemMsg.isTroopSystemMessage picks the branch, and every other type, including unknown
        // ones, goes to the friend request handling.
        if (SystemMsg.isTroopSystemMessage(holder.msgType))
        {
            activity.handleTroopRequestClick(holder);
        } else
        {
            activity.handleAddRequestClick(holder);
        }
    }
}
