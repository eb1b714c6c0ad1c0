/*
 * Click handler for the member picker's right title button. It only calls finish on the activity
 * and does nothing else with the current selection.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The member picker's cancel button: closes it without a selection.
 */
public class RightButtonClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;

    public RightButtonClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
