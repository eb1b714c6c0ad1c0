/*
 * Redraws the profile screen's status row whenever the rich status changes.
 */
package unnamed;

import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.richstatus.IStatusListener;
import com.tencent.mobileqq.richstatus.RichStatus;

/**
 * The account's status changed: the status row is written again.
 */
public class StatusListener implements IStatusListener
{
    final DetailProfileActivity2 activity;

    public StatusListener(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(RichStatus status)
    {
        // The new status is not read from the argument; refreshStatus is called the same way for
        // every change.
        activity.refreshStatus();
    }
}
