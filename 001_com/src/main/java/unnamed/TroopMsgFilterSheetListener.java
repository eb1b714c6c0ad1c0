/*
 * Maps the sheet's button index directly onto a mask value, and dismisses the sheet whatever the
 * index.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.widget.ActionSheet;

/**
 * The troop message sheet's choice: its three radio buttons are the receive modes notify (0),
 * show the count only (1) and mask (2). The chosen mode goes to the back end and shows on the
 * settings row; the sheet closes.
 */
public class TroopMsgFilterSheetListener implements ActionSheet.OnButtonClickListener
{
    final ChatOptionActivity activity;

    public TroopMsgFilterSheetListener(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnClick(View clickedView, int which)
    {
        if (which >= 0 && which < 3)
        {
            // The mask is TROOP_MASK_NOTIFY plus the index, so the three modes must be consecutive
            // values starting at NOTIFY; for example, which 2 gives NOTIFY + 2. An index outside 0
            // to 2 sends nothing but still closes the sheet.
            activity.friendListHandler.setTroopMask(activity.uin, FriendListHandler.TROOP_MASK_NOTIFY + which);
        }
        activity.troopMsgSheet.dismiss();
    }
}
