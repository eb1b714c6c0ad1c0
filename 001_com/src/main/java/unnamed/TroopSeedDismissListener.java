/*
 * Clears the activity's progressDialog field when that dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.TroopSeedActivity;

/**
 * The progress dialog closed: the screen holds it no longer.
 */
public class TroopSeedDismissListener implements DialogInterface.OnDismissListener {

    final TroopSeedActivity activity;

    public TroopSeedDismissListener(TroopSeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The identity check keeps a newer dialog, already stored in the field, from being cleared
        // when an older one closes.
        if (activity.progressDialog == dialog) {
            activity.progressDialog = null;
        }
    }
}
