/*
 * Dials the profile's phone number when the dialog is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * The choice for the telephone number (select_dialog_items): its only item opens the dialer with
 * the number.
 */
public class SelectDialogListener implements DialogInterface.OnClickListener {

    final HrtxProfileActivity activity;

    public SelectDialogListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any item routed to this listener dials. phoneNumber is read at
        // click time, not when the listener is built.
        activity.dialPhone(activity.phoneNumber);
    }
}
