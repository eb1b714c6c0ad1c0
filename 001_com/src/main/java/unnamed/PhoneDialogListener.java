package unnamed;

import android.content.DialogInterface;

import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * The choice made for a colleague's mobile number: 0 calls it, 1 sends it a text.
 */
public class PhoneDialogListener implements DialogInterface.OnClickListener {

    final HrtxProfileActivity activity;

    public PhoneDialogListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.dialPhone(activity.mobileNumber);
        } else if (which == 1) {
            activity.sendSms();
        }
    }
}
