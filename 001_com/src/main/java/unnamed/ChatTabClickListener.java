/*
 * When activity.superBackEvent() returns false, the system messages screen finishes itself
 * instead.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SystemMsgActivity;

/**
 * The chat tab goes back to the chats.
 */
public class ChatTabClickListener implements View.OnClickListener
{
    final SystemMsgActivity activity;

    public ChatTabClickListener(SystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!activity.superBackEvent())
        {
            activity.finish();
        }
    }
}
