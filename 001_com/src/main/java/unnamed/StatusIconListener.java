/*
 * Redraws the profile screen's status row each time an icon of the rich status finishes loading.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.richstatus.IIconListener;

/**
 * An action's icon was made: the status row, which names the action, is written again.
 */
public class StatusIconListener implements IIconListener
{
    final DetailProfileActivity2 activity;

    public StatusIconListener(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIconLoaded(String action, Bitmap icon)
    {
        // The action and bitmap are not used: whichever icon arrived, the same full refresh of the
        // row runs.
        activity.refreshStatus();
    }
}
