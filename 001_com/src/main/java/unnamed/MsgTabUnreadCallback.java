/*
 * Unread listener that asks the home screen to update its message badge; the count passed in is
 * not used, so the screen works the total out itself.
 */
package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.MsgTabUnreadListener;

/**
 * The account's unread total changed: the conversation tab's badge shows it.
 */
public class MsgTabUnreadCallback implements MsgTabUnreadListener {

    final MainActivity activity;

    public MsgTabUnreadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnreadChanged(int unreadCount) {
        activity.updateMessageBadge();
    }
}
