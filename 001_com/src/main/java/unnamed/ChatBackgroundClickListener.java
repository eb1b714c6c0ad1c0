/*
 * Opens ChatBackgroundSettingActivity by class name with a plain startActivity, so no result comes
 * back to the display settings.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The chat background row of the display settings opens the chat background choice.
 */
public class ChatBackgroundClickListener implements View.OnClickListener
{
    private final Activity activity;

    public ChatBackgroundClickListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent().setClassName(activity, "com.tencent.mobileqq.activity.ChatBackgroundSettingActivity"));
    }
}
