/*
 * When the server time arrives successfully, hands it to MessageCache.setServerTime. On failure
 * nothing changes, and any earlier server time stays in place. The handler argument is not kept.
 */
package unnamed;

import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.service.message.MessageCache;

import mqq.observer.ServerConfigObserver;

/**
 * Corrects the client's message time by the back end's clock, for the start-up run's time step.
 */
public class ServerTimeCallback extends ServerConfigObserver
{
    public ServerTimeCallback(QQInitHandler handler)
    {
    }

    @Override
    public void onGetServerTime(boolean isSuccess, long serverTime)
    {
        if (isSuccess)
        {
            MessageCache.setServerTime(serverTime);
        }
    }
}
