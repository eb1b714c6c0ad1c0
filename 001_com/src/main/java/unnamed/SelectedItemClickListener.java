/*
 * Removes the tapped member from the activity's selectedList by position. It then runs the
 * activity's access$3900 and access$4300 with false. Finally, every list adapter that exists
 * redraws so its check marks match the new selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * A face tapped in the member picker's strip of selected members: that member is unselected, in
 * the strip and in the list that shows him.
 */
public class SelectedItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectMemberActivity activity;

    public SelectedItemClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes selectedList directly, so the strip must show members in the list's
        // order. Removing one member shifts every later member down by one index.
        activity.selectedList.remove(position);
        SelectMemberActivity.access$3900(activity, false);
        SelectMemberActivity.access$4300(activity, false);
        refreshLists(activity);
    }

    /**
     * Shows the check marks of the picker's lists again.
     */
    static void refreshLists(SelectMemberActivity activity)
    {
        // Any of the three adapters may be null. Each one that is present is told that its data
        // changed.
        if (activity.contactAdapter != null)
        {
            activity.contactAdapter.notifyDataSetChanged();
        }
        if (activity.troopMemberAdapter != null)
        {
            activity.troopMemberAdapter.notifyDataSetChanged();
        }
        if (activity.orgAdapter != null)
        {
            activity.orgAdapter.notifyDataSetChanged();
        }
    }
}
