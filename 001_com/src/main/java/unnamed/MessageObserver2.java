/*
 * MessageObserver that asks the recommended contacts screen to update its chat title on every
 * message change; the other callbacks are left as inherited.
 */
package unnamed;

import com.tencent.mobileqq.activity.RecommendContactActivity;
import com.tencent.mobileqq.app.MessageObserver;

/**
 * A message changed: the recommended contacts' title counts the chats' unread messages again.
 */
public class MessageObserver2 extends MessageObserver
{
    final RecommendContactActivity activity;

    public MessageObserver2(RecommendContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onMessageChanged()
    {
        activity.updateChatTitle();
    }
}
