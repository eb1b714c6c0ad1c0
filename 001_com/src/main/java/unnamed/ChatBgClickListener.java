/*
 * Opens ChatBackgroundSettingActivity by class name and waits for its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.ThemeSettingActivity;

/**
 * The chat background row of the skin choice opens the chat background choice.
 */
public class ChatBgClickListener implements View.OnClickListener
{
    private final ThemeSettingActivity activity;

    public ChatBgClickListener(ThemeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The request code GOTO_CHATBACKGROUND_SETTING is what lets ThemeSettingActivity tell this
        // result apart from its other results.
        activity.startActivityForResult(new Intent().setClassName(activity, "com.tencent.mobileqq.activity.ChatBackgroundSettingActivity"),
                ThemeSettingActivity.GOTO_CHATBACKGROUND_SETTING);
    }
}
