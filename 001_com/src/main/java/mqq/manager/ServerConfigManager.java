package mqq.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import mqq.observer.ServerConfigObserver;

/**
 * The settings the back end hands the client ("serverconfig.manager"), and its clock.
 */
public class ServerConfigManager implements Manager
{
    /** Whose settings: an account's, or the client's own (asked for with the uin "0"). */
    public enum ConfigType
    {
        user, app
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The back end sets nothing for accounts or for the client, so every config is empty.
     */
    public String getServerConfig(String uin, ConfigType type)
    {
        return "";
    }

    /**
     * The back end runs on this machine (AppSetting.serverHost), so its clock is this one: the
     * observer hears it on the UI thread.
     */
    public void getServerTime(final ServerConfigObserver observer)
    {
        final Bundle bundle = new Bundle();
        bundle.putLong("server_time", System.currentTimeMillis() / 1000L);
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                observer.onReceive(ServerConfigObserver.TYPE_SERVER_TIME, true, bundle);
            }
        });
    }

    @Override
    public void onDestroy()
    {
    }
}
