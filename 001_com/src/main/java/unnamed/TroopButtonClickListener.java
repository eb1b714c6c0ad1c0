/*
 * On a click, calls SelectMemberActivity.access$3600 on the screen with 1 and two nulls.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The troops button of the member picker: opens the list of the account's troops.
 */
public class TroopButtonClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;

    public TroopButtonClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The arguments are fixed; this button always passes the same 1, null, null.
        SelectMemberActivity.access$3600(activity, 1, null, null);
    }
}
