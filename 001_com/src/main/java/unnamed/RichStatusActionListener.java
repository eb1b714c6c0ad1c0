/*
 * Rich status action listener for the detailed profile screen. Each actions-changed callback only
 * makes the activity redraw its status; no data comes along with it.
 */
package unnamed;

import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.richstatus.IActionListener;

/**
 * The status's actions changed: the status row is written again.
 */
public class RichStatusActionListener implements IActionListener
{
    final DetailProfileActivity2 activity;

    public RichStatusActionListener(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onActionsChanged()
    {
        activity.refreshStatus();
    }
}
