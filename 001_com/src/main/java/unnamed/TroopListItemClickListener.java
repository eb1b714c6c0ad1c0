/*
 * Item click on the picker's troop list. Only TroopInfo rows react: they move the picker to page 2
 * for that troop's uin.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.widget.AdapterView;

/**
 * A troop tapped in the member picker's troop list: opens its members, under its name.
 */
public class TroopListItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectMemberActivity activity;

    public TroopListItemClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof TroopInfo)
        {
            TroopInfo troop = (TroopInfo) item;
            // A troop without a name is titled by its troop code instead. Page 2 is the one
            // TroopMemberLayoutListener checks before loading members.
            SelectMemberActivity.access$3600(activity, 2, troop.troopuin, troop.troopname != null ? troop.troopname : troop.troopcode);
        }
    }
}
