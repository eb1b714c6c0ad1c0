/*
 * Chooses the page to return to from the activity's current page and hands it to the activity's
 * access$900.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The back label of the member picker's inner pages: from a troop's members back to the troop
 * list, from the troop list or the colleagues back to the contacts.
 */
public class LeftButtonClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;

    public LeftButtonClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Page 2 goes back to page 1; any other page goes to page 0.
        SelectMemberActivity.access$900(activity, activity.currentPage == 2 ? 1 : 0);
    }
}
