/*
 * Opens the account search from the add-contact screen. Both the click and any other caller build
 * the intent through the static searchIntent, whose flag picks a troop search or an account
 * search; the click always asks for accounts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.AddContactActivity;
import com.tencent.mobileqq.activity.AddFriendActivity;

/**
 * The add-contact screen's "add friend" entry: opens the search for an account to add
 * (AddFriendActivity), as AddFriendActivity.start does for an account search.
 */
public class AddFriendClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    public AddFriendClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Passing false keeps the search on accounts, not troops.
        activity.startActivity(searchIntent(activity, false));
    }

    /**
     * The search screen, for a troop to join or for an account to add.
     */
    static Intent searchIntent(AddContactActivity activity, boolean troop)
    {
        // performAutoAction is set to true on every intent built here, and btroop carries the kind
        // of search.
        return new Intent(activity, AddFriendActivity.class)
                .putExtra("btroop", troop).putExtra("performAutoAction", true);
    }
}
