/*
 * Wraps the setting screen's background refresh in a Runnable, so it can be posted or scheduled
 * instead of called inline.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatBackgroundSettingActivity;

public class ChatBackgroundRefreshTask implements Runnable
{
    final ChatBackgroundSettingActivity activity;

    public ChatBackgroundRefreshTask(ChatBackgroundSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.refreshBackgrounds();
    }
}
