/*
 * Three friend list callbacks feed state that the start-up run shares on the handler. The
 * self-info callback stores the nickname and sets subStep to SUCCESS or FAIL, which the step then
 * reads. The friend and troop list callbacks set their list states, which QQInitMessageObserver
 * checks after the troop messages. Each also saves whether its list came in accountPrefs.
 */
package unnamed;

import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.QQInitHandler;

/**
 * Moves the start-up run on with the friend list handler's answers: the account's own info, its
 * friend list and its troop list. A list that came is marked in the account's preferences, so the
 * next run reads it from the database.
 */
public class QQInitFriendListObserver extends FriendListObserver
{
    private final QQInitHandler handler;

    public QQInitFriendListObserver(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess)
    {
        // Both the fetch and the notify variant of the self-info step accept the answer, but only
        // while subStep is 1. Updates for any uin other than the account's own are ignored.
        boolean selfInfoStep = handler.step == QQInitHandler.STEP_GETSELFINFO || handler.step == QQInitHandler.STEP_NOTIFY_GETSELFINFO;
        if (selfInfoStep && handler.subStep == 1 && handler.app.getAccount().equals(uin))
        {
            if (isSuccess)
            {
                handler.setNickname(handler.app.getNickName(uin));
            }
            // Past 1, the step moves on at its next tick.
            handler.subStep = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        if (handler.friendListState == QQInitHandler.WAITING)
        {
            handler.friendListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
            // commit writes synchronously, and false is written on failure too, so a failed fetch
            // clears an earlier true.
            handler.accountPrefs.edit().putBoolean("isFriendlistok", isSuccess).commit();
        }
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess)
    {
        if (handler.troopListState == QQInitHandler.WAITING)
        {
            handler.troopListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
            // Unlike the friend flag, this key is not a literal; it comes from the handler's
            // trooplistOkKey field.
            handler.accountPrefs.edit().putBoolean(handler.trooplistOkKey, isSuccess).commit();
        }
    }
}
