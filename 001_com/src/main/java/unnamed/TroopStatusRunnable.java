/*
 * When run, asks the friend list handler for the whole troop list. That handler is the enterprise
 * handler's app's business handler 1, cast to FriendListHandler.
 */
package unnamed;

import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;

/**
 * The enterprise server told that a troop's state changed: the account's troops are asked for
 * again.
 */
public class TroopStatusRunnable implements Runnable
{
    private final BmqqBusinessHandler handler;

    public TroopStatusRunnable(BmqqBusinessHandler handler, String troopUin)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        ((FriendListHandler) handler.getApp().getBusinessHandler(1)).requestTroopList();
    }
}
