/*
 * Watches connectivity broadcasts and turns them into listener calls. register records whether the
 * active network is type 1 (Wi-Fi) and starts receiving. onReceive compares each new type with
 * that record and reports an interruption or a resumption. Losing all networks also schedules
 * MSG_CHECK ten minutes ahead, and handleMessage reports a timeout unless a later broadcast
 * removed that message first.
 */
package com.tencent.bmqq.module.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.util.WeakReferenceHandler;

//检测手机网络改变 通知
public class UpgradeNetworkController extends BroadcastReceiver implements Handler.Callback
{

    public static final boolean DEBUG = false;
    /**
     * 1000 * 60 * 10 = 600000 ms, ten minutes between losing the network and the timeout callback.
     */
    public static final int CHECK_DELAY_MS = 1000 * 60 * 10;
    private WeakReferenceHandler handler = new WeakReferenceHandler(Looper.getMainLooper(), this);
    private UpgradeNetworkController$OnUpgradeNetworkControlListener listener;
    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private Context context;

    public UpgradeNetworkController(UpgradeNetworkController$OnUpgradeNetworkControlListener listener)
    {
        this.listener = listener;
        this.context = BaseApplicationImpl.getContext();
    }

    private boolean registered;
    /**
     * Set only in register, so onReceive compares against the type seen at registration, not the
     * one from the previous broadcast.
     */
    private boolean wasWifi;

    private static final int MSG_CHECK = 1;

    /**
     * 注册网络广播
     */
    public void register()
    {
        // The flag stops a second register call from registering the receiver twice.
        if (!registered)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CONNECTIVITY_ACTION);
            context.registerReceiver(this, filter);
            wasWifi = 1 == getNetworkType();
            registered = true;
   
        }
    }

    /**
     * 注销网络广播
     */
    public void unregister()
    {
        // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        if (registered)
        {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
    
    public void release()
    {
        unregister();
        // A MSG_CHECK still pending is not removed, but handleMessage skips the callback once
        // listener is null.
        listener = null;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (!CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            return;
        }
        int type = getNetworkType();
        // Type -1 (no network) reports an interruption and arms the delayed check. Leaving Wi-Fi
        // for another type reports an interruption without the timer.
        if (type == -1)
        { // 断网
            notifyConnection(true);
        }
        else if (type != 1 && wasWifi)
        {
        	notifyConnection(false);
        }
        else if (type == 1 || (type != 1 && !wasWifi))
        {
            // Reached for type 1, or for any other available type when registration saw no Wi-Fi;
            // for example, with wasWifi false, mobile type 0 reports a resumption.
            notifyDisconnected();
        }
    }

    /**
     * 网络中断,需要时延迟检查
     */
    private void notifyConnection(boolean isNeedNotifyHandler)
    {
        // Removing first means repeated drops restart the ten-minute wait instead of stacking
        // timeouts.
        handler.removeMessages(MSG_CHECK);
        if (listener != null)
        {
            listener.onNetworkInterrupted(this);
        }
        if (isNeedNotifyHandler)
        {
            handler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_DELAY_MS);
        }
    }

    /**
     * 网络正常
     */
    private void notifyDisconnected()
    {
        handler.removeMessages(MSG_CHECK);
        if (listener != null)
        {
            listener.onNetworkResumed(this);
        }
    }

    // 网络不可用时返回-1
    private int getNetworkType()
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable())
        {
            return networkInfo.getType();
        }
        return -1;
    }

    /**
     * Returns true for every message, marking it handled.
     */
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_CHECK:
                if (listener != null)
                {
                    listener.onNetworkTimeout(this);
                }
                break;
        }
        return true;
    }

}
