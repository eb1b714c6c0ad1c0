/*
 * MessageObserver that ignores isSuccess and asks the home screen to update its message badge
 * after every messages-updated callback, failed ones included.
 */
package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.MessageObserver;

/**
 * Messages came from the back end (pushed, or fetched at sign-in): the conversation tab's badge
 * shows the new unread total.
 */
public class MessageCallback extends MessageObserver {

    final MainActivity activity;

    public MessageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onMessagesUpdated(boolean isSuccess) {
        activity.updateMessageBadge();
    }
}
