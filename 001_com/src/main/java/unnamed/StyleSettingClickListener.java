/*
 * Opens the theme settings screen from the display settings.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.DisplaySettingActivity;
import com.tencent.mobileqq.activity.ThemeSettingActivity;

/**
 * The style row of the display settings opens the skin choice.
 */
public class StyleSettingClickListener implements View.OnClickListener
{
    private final DisplaySettingActivity activity;

    public StyleSettingClickListener(DisplaySettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // This is an explicit intent for ThemeSettingActivity, and the display screen is not
        // finished, so it stays beneath it on the back stack.
        activity.startActivity(new Intent(activity, ThemeSettingActivity.class));
    }
}
