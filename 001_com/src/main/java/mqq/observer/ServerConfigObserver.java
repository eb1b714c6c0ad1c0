/*
 * Splits the config manager's results by type; only the server-time reply reaches a hook, so
 * TYPE_PLUGIN_CONFIG (0) replies are ignored unless a subclass overrides onReceive.
 */
package mqq.observer;

import android.os.Bundle;

/**
 * Receives the results of the server config manager.
 */
public class ServerConfigObserver implements BusinessObserver
{
    /** The reply to ServerConfigManager.getPluginConfig: a request's own reply comes as type 0. */
    public static final int TYPE_PLUGIN_CONFIG = 0;
    public static final int TYPE_SERVER_TIME = 1;

    @Override
    public void onReceive(int type, boolean isSuccess, Bundle bundle)
    {
        if (type == TYPE_SERVER_TIME)
        {
            // An absent key reads as 0 from Bundle.getLong.
            onGetServerTime(isSuccess, bundle.getLong("server_time"));
        }
    }

    /**
     * @param serverTime the back end's time in seconds
     */
    public void onGetServerTime(boolean isSuccess, long serverTime)
    {
    }
}
