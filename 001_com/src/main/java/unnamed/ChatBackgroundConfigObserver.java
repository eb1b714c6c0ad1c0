/*
 * Reacts to chat background results for the setting screen. A successful config load reads the
 * picture list, records the config version and refreshes the list on the UI thread, and a
 * successful download redraws the grid.
 */
package unnamed;

import android.content.SharedPreferences;

import com.tencent.mobileqq.activity.ChatBackgroundSettingActivity;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.ConfigObserver;

import java.io.File;
import java.util.List;

public class ChatBackgroundConfigObserver extends ConfigObserver
{
    final ChatBackgroundSettingActivity activity;

    public ChatBackgroundConfigObserver(ChatBackgroundSettingActivity activity)
    {
        this.activity = activity;

    }

    @Override
    protected void onGetChatBackgroundConfig(boolean isSuccess, long verNo)
    {
        if (isSuccess)
        {
            File dest = new File(AppConstants.CHAT_BACKGROUND_CONFIG_PATH);
            List pics = null;
            // A missing config file leaves pics null, so nothing is saved or refreshed.
            if (dest.exists())
            {
                pics = ChatBackgroundSettingActivity.readBackgroundList();
            }
            if (pics != null)
            {
                SharedPreferences pre =
                        activity.getSharedPreferences("chat_background_version", 0);
                SharedPreferences.Editor editor = pre.edit();
                // The version is written only once a list was read, so a failed read keeps the old
                // stored version.
                editor.putLong("chat_background_version", verNo);
                editor.commit();
                final List pp = pics;
                activity.runOnUiThread(new ChatBackgroundListUpdater(this, pp));
            }
        }
        // Reached on every config result, success or failure.
        activity.onConfigUpdateFinished();
    }

    @Override
    protected void onDownloadChatBackground(boolean isSuccess, String cmd)
    {
        if (isSuccess)
        {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
