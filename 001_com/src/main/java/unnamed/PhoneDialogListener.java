/*
 * Routes a tap on the number dialog's list to the profile activity, which does the dialing or the
 * texting.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * The choice for the mobile number (select_phone_dialog_items): item 0 opens the dialer with it,
 * item 1 a text message to it.
 */
public class PhoneDialogListener implements DialogInterface.OnClickListener {

    final HrtxProfileActivity activity;

    public PhoneDialogListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any index other than 0 leads to sendSms, not just 1. dialPhone receives mobileNumber as
        // it is at tap time.
        if (which == 0) {
            activity.dialPhone(activity.mobileNumber);
        } else {
            activity.sendSms();
        }
    }
}
