/*
 * Main-thread message handler for the plugin page. While the app is logged in, message 0 refreshes
 * the plugin list. Other messages, and every message while logged out, are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.bmqq.activity.BmqqPluginActivity;

public class PluginHandler extends Handler
{
    final BmqqPluginActivity activity;

    public PluginHandler(BmqqPluginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (!activity.app.isLogin()) {
            return;
        }
        switch (msg.what) {
        case 0:
            BmqqPluginActivity.refreshPlugins(activity);
            return;
        }
    }
}
