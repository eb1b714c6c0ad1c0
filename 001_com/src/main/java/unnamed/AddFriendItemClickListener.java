/*
 * Turns a tap on the may-know grid into a profile opening through the search screen's own helper.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.activity.AddFriendActivity;

import SummaryCard.SearchInfo;

/**
 * A person of the may-know grid opens his profile, as one found by search.
 */
public class AddFriendItemClickListener implements AdapterView.OnItemClickListener
{
    final AddFriendActivity activity;

    public AddFriendItemClickListener(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes mayKnowList directly, so the grid must show that list in the same
        // order, and each entry must be a SearchInfo or the cast fails. The profile opens for the
        // current account, with null as the last argument.
        AddFriendActivity.openProfileFromSearch(activity.app, activity, (SearchInfo) activity.mayKnowList.get(position),
                activity.app.getCurrentAccountUin(), null);
    }
}
