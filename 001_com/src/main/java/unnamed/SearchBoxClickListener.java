/*
 * Click handler for the online friends search box.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.OnlineFriendsActivity;

/**
 * A tap on the online friends' search box opens their search.
 */
public class SearchBoxClickListener implements View.OnClickListener
{
    final OnlineFriendsActivity activity;

    public SearchBoxClickListener(OnlineFriendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A new SearchDialog is built on every click and stored on the activity before it is
        // shown, replacing any earlier one.
        activity.searchDialog = activity.new SearchDialog(activity);
        activity.searchDialog.show();
    }
}
