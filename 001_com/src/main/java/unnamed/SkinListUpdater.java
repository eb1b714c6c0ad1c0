/*
 * Builds a new ThemeAdapter, attaches it to the skin grid and hides the status_bar view. It
 * touches views, so it must run on the main thread.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ThemeSettingActivity;

/**
 * The skins are read: the grid shows them and the loading bar goes.
 */
public class SkinListUpdater implements Runnable
{
    private final ThemeSettingActivity activity;

    public SkinListUpdater(ThemeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // A new adapter replaces any earlier one, so running the task again rebinds the grid.
        activity.themeAdapter = activity.new ThemeAdapter();
        activity.themeGrid.setAdapter(activity.themeAdapter);
        activity.findViewById(R.id.status_bar).setVisibility(View.GONE);
    }
}
