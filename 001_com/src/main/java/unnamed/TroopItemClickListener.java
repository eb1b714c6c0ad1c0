/*
 * Handles a tap on a troop face in the system message list. The tapped view's tag holds the row's
 * holder, whose message supplies the troop code, and the friend manager looks the troop up by that
 * code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.SystemMsgActivity;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.widget.QQToast;

/**
 * A tapped troop face of a troop message opens the troop's chat, when the account is in the troop.
 */
public class TroopItemClickListener implements View.OnClickListener
{
    final SystemMsgActivity activity;

    public TroopItemClickListener(SystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        SystemMsgActivity.SystemMsgViewHolder holder = (SystemMsgActivity.SystemMsgViewHolder) v.getTag();
        // A null result from findTroopInfo means the account has no such troop, so a toast shows
        // under the title bar instead.
        TroopInfo troop = ((FriendManager) activity.app.getManager(8)).findTroopInfo(holder.systemMsg.troopCode);
        if (troop == null)
        {
            QQToast.makeText(activity, activity.getString(R.string.alert_not_troop_member), 0).show(activity.getTitleBarHeight());
            return;
        }
        // The chat is keyed by the troop's uin, with type 1 and the troop name passed as extras.
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("uin", troop.troopuin).putExtra("uintype", 1)
                .putExtra("uinname", troop.troopname));
    }
}
