/*
 * Encodes the key as modified-UTF-8, sends it as a raw-buffer request, and handles the answer in
 * an anonymous observer. A reply that decodes is saved through the app's share-ID manager. The
 * config observers hear the record either way, or null with false when there is none.
 */
package com.tencent.mobileqq.service.config;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mobileqq.app.ConfigObserver;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.AppShareID;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Configuration the client asks the back end for on demand.
 */
public class ConfigUtil
{
    public static final String CMD_SHARE_APP_ID = "config.getShareAppID";

    /**
     * Asks the back end for the share record of the app under the key (UTF key; the reply is UTF
     * website and UTF message tail). The record is kept with the time it came, and the config
     * observers hear TYPE_SHARE_APP_ID with it (null when the back end knows no such app).
     */
    public static void getShareAppIDInfo(final QQAppInterface app, Context context, final String pkgName)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            // writeUTF fails with UTFDataFormatException when the encoded key exceeds 65535 bytes.
            // That becomes an IllegalArgumentException before anything is sent.
            new DataOutputStream(bytes).writeUTF(pkgName);
        } catch (IOException e)
        {
            throw new IllegalArgumentException(e);
        }
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), CMD_SHARE_APP_ID);
        // The encoded key travels as the message's raw buffer.
        req.putWupBuffer(bytes.toByteArray());
        app.sendToService(req, new mqq.observer.BusinessObserver()
        {
            @Override
            public void onReceive(int type, boolean isSuccess, Bundle bundle)
            {
                AppShareID appShareID = null;
                if (isSuccess)
                {
                    try
                    {
                        // Reads the reply bytes stored under "data": the website, then the message
                        // tail, in that order.
                        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bundle.getByteArray("data")));
                        appShareID = new AppShareID();
                        appShareID.strPkgName = pkgName;
                        appShareID.officalwebsite = in.readUTF();
                        appShareID.messagetail = in.readUTF();
                        // updateTime is the local time of receipt. The record is saved only after
                        // both fields have been read.
                        appShareID.updateTime = System.currentTimeMillis();
                        app.appShareIdManager.saveAppShareID(appShareID);
                    } catch (IOException e)
                    {
                        // A short or malformed reply throws an IOException (EOFException or
                        // UTFDataFormatException), so nothing is saved and observers hear a
                        // failure.
                        appShareID = null;
                    }
                }
                // Success as reported follows whether a record was produced, not isSuccess alone.
                app.notifyObservers(ConfigObserver.class, ConfigObserver.TYPE_SHARE_APP_ID, appShareID != null, appShareID);
            }
        });
    }
}
