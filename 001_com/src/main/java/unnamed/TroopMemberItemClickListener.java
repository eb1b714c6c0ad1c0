/*
 * Toggles a member's selection in the picker. Rows that are not FriendDetail, or are disabled, are
 * ignored. A selected uin is removed, and a new one is added only after the limit check. The page
 * decides the record's type and key, and which adapter is refreshed. access$3900 and access$4300
 * then run with whether the tap added.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.data.FriendDetail;
import com.tencent.widget.AdapterView;

/**
 * A row tapped in the member picker's member list, which shows a troop's members (page 2) or the
 * colleagues (page 3): a member that can be chosen is selected, or unselected when he already
 * is. A troop member is kept with the troop's code as his key (type 1), a colleague as type 2.
 */
public class TroopMemberItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectMemberActivity activity;

    public TroopMemberItemClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof FriendDetail) || !((FriendDetail) item).enable)
        {
            return;
        }
        FriendDetail detail = (FriendDetail) item;
        // added is true when the uin is not yet selected, that is, when this tap selects.
        boolean added = !activity.isSelected(detail.getUin());
        if (!added)
        {
            activity.deselectUin(detail.getUin());
        } else if (activity.checkOverflowAndToast())
        {
            return;
        } else if (activity.currentPage == 3)
        {
            // Colleagues carry the fixed key "0" instead of a group code.
            activity.selectedList.add(SelectMemberActivity.access$4100(activity, detail, 2, "0"));
        } else
        {
            activity.selectedList.add(SelectMemberActivity.access$4100(activity, detail, 1, activity.currentGroupCode));
        }
        SelectMemberActivity.access$3900(activity, added);
        BaseAdapter adapter = activity.currentPage == 3 ? activity.orgAdapter : activity.troopMemberAdapter;
        adapter.notifyDataSetChanged();
        SelectMemberActivity.access$4300(activity, added);
    }
}
