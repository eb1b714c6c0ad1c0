/*
 * Finds the troop row behind the tapped check box through the list's position lookup and reads the
 * troop's string from the cursor. It then sends the mask mode that matches the box's checked state
 * to the friend list handler.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.tencent.mobileqq.activity.TroopMsgSettingActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.widget.MyCheckBox;

/**
 * A troop's check box in the troop message settings: checked receives the troop's messages
 * (receive mode 1, notify), unchecked masks them (3). The back end keeps the mode.
 */
public class ItemCheckListener implements View.OnClickListener
{
    final TroopMsgSettingActivity.ListAdapter adapter;
    final MyCheckBox checkBox;

    public ItemCheckListener(TroopMsgSettingActivity.ListAdapter adapter, MyCheckBox checkBox)
    {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v)
    {
        // The check box's context must be the troop settings activity; any other context throws
        // ClassCastException.
        TroopMsgSettingActivity activity = (TroopMsgSettingActivity) checkBox.getContext();
        // The position is looked up from the view instead of being stored, so it follows the row
        // when views are recycled. The string at column 1 is what setTroopMask receives.
        Cursor row = (Cursor) adapter.getItem(activity.troopList.getPositionForView(checkBox));
        ((FriendListHandler) activity.app.getBusinessHandler(1)).setTroopMask(row.getString(1),
                checkBox.isChecked() ? FriendListHandler.TROOP_MASK_NOTIFY : FriendListHandler.TROOP_MASK_MASKED);
    }
}
