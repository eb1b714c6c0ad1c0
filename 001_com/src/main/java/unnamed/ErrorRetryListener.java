/*
 * Dialog click listener built for one of two screens: built from DemoActivity it keeps no
 * activity, so a click only dismisses; built from UpgradeActivity it dismisses and then reopens
 * the progress dialog through the static openProgressDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;
import com.tencent.demo.DemoActivity;

/**
 * OK on the demo's request error: the dialog closes. Retry on the upgrade's failed download: it
 * goes on from the bytes already downloaded, showing the progress.
 */
public class ErrorRetryListener implements DialogInterface.OnClickListener
{
    private final UpgradeActivity upgradeActivity;

    public ErrorRetryListener(DemoActivity activity)
    {
        this.upgradeActivity = null;
    }

    public ErrorRetryListener(UpgradeActivity activity)
    {
        this.upgradeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed first in both cases, before any progress dialog opens.
        dialog.dismiss();
        if (upgradeActivity != null)
        {
            UpgradeActivity.openProgressDialog(upgradeActivity);
        }
    }
}
