/*
 * Serves config and clock requests for one account runtime and keeps no state between calls:
 * config lookups always give an empty string, the time comes from the device clock and reaches the
 * observer on the main thread, and plugin requests are packed into bytes and sent through the
 * runtime. onDestroy has nothing to release.
 */
package mqq.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import mqq.observer.ServerConfigObserver;
import protocol.KQQConfig.GetResourceReqInfoV2;
import protocol.KQQConfig.ReqUserInfo;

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

    /** The command that asks the back end for the plugins of a type. */
    public static final String CMD_PLUGIN_CONFIG = "ResourceConfig.GetPluginConfig";

    /**
     * Bound to the main looper, so whatever thread calls getServerTime, the observer runs on the
     * UI thread, and only after the call has returned.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final QQAppInterface app;

    public ServerConfigManager(QQAppInterface app)
    {
        this.app = app;
    }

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
        // Sampled when the call is made, not when the observer runs; integer division drops the
        // milliseconds, so 12345 ms gives 12.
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

    /**
     * Asks the back end for the plugins of the type, sending the package name and version of
     * each plugin the client has (int type, int count, then UTF name and long version each). The
     * observer hears the reply as TYPE_PLUGIN_CONFIG with its bytes under "data".
     */
    public void getPluginConfig(int pluginType, ReqUserInfo userInfo, ArrayList<GetResourceReqInfoV2> reqInfos, ServerConfigObserver observer)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            // Layout example: type 1 and one plugin named "com.a" at version 3 make 4 + 4 + (2 +
            // 5) + 8 = 23 bytes, because writeUTF puts a two-byte length before the name.
            out.writeInt(pluginType);
            out.writeInt(reqInfos.size());
            for (GetResourceReqInfoV2 info : reqInfos)
            {
                out.writeUTF(info.strPkgName);
                out.writeLong(info.uiCurVer);
            }
        } catch (IOException e)
        {
            // A name whose modified UTF-8 form is longer than 65535 bytes makes writeUTF throw
            // UTFDataFormatException, an IOException, so it surfaces here as
            // IllegalStateException; a null list or name throws NullPointerException instead.
            throw new IllegalStateException(e);
        }
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), CMD_PLUGIN_CONFIG);
        req.putWupBuffer(bytes.toByteArray());
        app.sendToService(req, observer);
    }

    @Override
    public void onDestroy()
    {
    }
}
