/*
 * Starts the search screen built by AddFriendClickListener.searchIntent, where true selects its
 * troop mode.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.AddContactActivity;

/**
 * The add-contact screen's "join a troop" entry: opens the search in troop mode.
 */
public class JoinTroopClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    public JoinTroopClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The intent is built anew from the activity on every tap.
        activity.startActivity(AddFriendClickListener.searchIntent(activity, true));
    }
}
