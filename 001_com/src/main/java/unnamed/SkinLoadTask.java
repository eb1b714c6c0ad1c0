/*
 * Runs activity.loadSkinList on whatever thread executes this task. It keeps no state besides the
 * activity.
 */
package unnamed;

import com.tencent.mobileqq.activity.ThemeSettingActivity;

/**
 * Reads the bundled skins' descriptions off the main thread.
 */
public class SkinLoadTask implements Runnable
{
    private final ThemeSettingActivity activity;

    public SkinLoadTask(ThemeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadSkinList();
    }
}
