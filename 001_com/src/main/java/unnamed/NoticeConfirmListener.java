/*
 * Dialog listener that ignores which button was pressed and calls
 * UpgradeActivity.openProgressDialog on its screen; it does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;

/**
 * The only button of a forced upgrade: the package is downloaded while the screen shows the
 * progress.
 */
public class NoticeConfirmListener implements DialogInterface.OnClickListener {
    final UpgradeActivity activity;

    public NoticeConfirmListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeActivity.openProgressDialog(activity);
    }
}
