/*
 * Shared click handler for the three rows of the troop message dialog. The clicked view's id picks
 * a mask value, which is sent for the activity's uin before the dialog is dismissed.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.app.FriendListHandler;

/**
 * The choices of the older single-view troop message dialog: the first, second and third row are
 * the receive modes notify, show the count only and mask. The chosen mode goes to the back end;
 * the dialog closes.
 */
public class TroopMsgChoiceClickListener implements View.OnClickListener
{
    final ChatOptionActivity activity;
    final View settingView;

    public TroopMsgChoiceClickListener(ChatOptionActivity activity, View settingView)
    {
        this.activity = activity;
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        // Any id other than choice3 or choice2 falls through to TROOP_MASK_NOTIFY, so the first
        // row needs no check of its own.
        int mask = v.getId() == R.id.tms_choice3 ? FriendListHandler.TROOP_MASK_MASKED
                : v.getId() == R.id.tms_choice2 ? FriendListHandler.TROOP_MASK_SHOW_COUNT : FriendListHandler.TROOP_MASK_NOTIFY;
        activity.friendListHandler.setTroopMask(activity.uin, mask);
        activity.troopMsgDialog.dismiss();
    }
}
