/*
 * Keeps the start-up handler it refreshes through. Each alarm broadcast checks the login first and
 * only then asks that handler for a new vkey.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.app.QQInitHandler;

/**
 * Fetches the vkey anew when the start-up run's two-hourly alarm goes off; the fetch sets the
 * next alarm.
 */
public class VKeyAlarmReceiver extends BroadcastReceiver
{
    private final QQInitHandler handler;

    public VKeyAlarmReceiver(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A broadcast that arrives while logged out is dropped, not kept for later.
        if (handler.isLoggedIn())
        {
            handler.refreshVKey();
        }
    }
}
