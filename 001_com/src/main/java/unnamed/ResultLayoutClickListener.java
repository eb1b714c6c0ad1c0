/*
 * Click handler that closes the member picker's search panel. It keeps the picker and forwards
 * every click to it, whatever view was tapped.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * A tap on the search panel's area without results closes the panel.
 */
public class ResultLayoutClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;

    public ResultLayoutClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.hideSearchPanel();
    }
}
