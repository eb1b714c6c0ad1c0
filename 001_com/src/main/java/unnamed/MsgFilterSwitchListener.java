/*
 * Switch listener for a chat's message filter: it moves the contact into one friend group or
 * another through FriendsManagerImp and then broadcasts the change to every MessageObserver.
 */
package unnamed;

import android.widget.CompoundButton;

import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.MessageObserver;

/**
 * The message filter of a stranger's chat: off puts him in the filtered group (-1002), on takes
 * him out of it again (-1, outside the friend groups). The back end keeps no black list, so the
 * change is the account's own; the MessageObservers hear it as a black list change.
 */
public class MsgFilterSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    /** The friend group of the filtered contacts. */
    private static final int FILTERED_GROUP = -1002;

    final ChatOptionActivity activity;

    public MsgFilterSwitchListener(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        ((FriendsManagerImp) activity.app.getManager(8)).addFriend(activity.uin, isChecked ? -1 : FILTERED_GROUP);
        // Checked moves the contact to group -1 and sends TYPE_REMOVE_BLACKLIST; unchecked moves
        // it to FILTERED_GROUP and sends TYPE_INSERT_BLACKLIST. The store is updated before the
        // observers hear of it.
        activity.app.notifyObservers(MessageObserver.class,
                isChecked ? MessageHandler.TYPE_REMOVE_BLACKLIST : MessageHandler.TYPE_INSERT_BLACKLIST, true, activity.uin);
    }
}
