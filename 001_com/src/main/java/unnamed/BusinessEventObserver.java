/*
 * Refreshes the member picker's organisation list when the status query for a large organisation
 * finishes.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.HrtxBusinessObserver;

/**
 * The online states of a large organisation came: the member picker's colleague page shows them.
 */
public class BusinessEventObserver extends HrtxBusinessObserver
{
    final SelectMemberActivity activity;

    public BusinessEventObserver(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onQueryLargeCapacityStatus(boolean isSuccess)
    {
        // A failed query changes nothing, and the check skips the refresh while orgAdapter is
        // still null.
        if (isSuccess && activity.orgAdapter != null)
        {
            activity.orgAdapter.notifyDataSetChanged();
        }
    }
}
