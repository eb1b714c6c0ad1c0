/*
 * Advances the start-up run each time the messages for one of the listed message steps arrive. It
 * acts only while subStep is 1, and after the troop messages it also reports whether the three
 * lists came.
 */
package unnamed;

import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQInitHandler;

/**
 * Moves the start-up run on when the messages a message step asked for came. After the troop
 * messages the main steps are done: the QQInitObservers hear STEP_GET_TROOP_ASSIS_MSG, a success
 * when the friend, troop and discussion lists all came.
 */
public class QQInitMessageObserver extends MessageObserver
{
    private final QQInitHandler handler;

    public QQInitMessageObserver(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    protected void onMessagesUpdated(boolean isSuccess)
    {
        // When subStep is not 1, updates are dropped whatever the step.
        if (handler.subStep != 1)
        {
            return;
        }
        switch (handler.step)
        {
            case QQInitHandler.STEP_GETMSG:
            case QQInitHandler.STEP_GETDISCUSSIONMSG:
            case QQInitHandler.STEP_GET_TROOP_ASSIS_MSG:
            case QQInitHandler.STEP_NOTIFY_GETMSG:
            case QQInitHandler.STEP_NOTIFY_GETDISCUSSIONMSG:
                handler.advanceStep();
                break;
            // advanceStep runs first, then notifyListUpdate gets true only if all three list
            // states are SUCCESS. For example, friends SUCCESS and troops FAIL gives false, and so
            // does any list still WAITING.
            case QQInitHandler.STEP_GETTROOPMSG:
                handler.advanceStep();
                boolean listsCame = handler.friendListState == QQInitHandler.SUCCESS && handler.troopListState == QQInitHandler.SUCCESS
                        && handler.discussionListState == QQInitHandler.SUCCESS;
                handler.notifyListUpdate(QQInitHandler.STEP_GET_TROOP_ASSIS_MSG, listsCame, null);
                break;
            // Any other step ignores message updates.
            default:
        }
    }
}
