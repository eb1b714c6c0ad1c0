/*
 * Only dismisses the dialog. The activity passed to the constructor is not stored, and nothing
 * about the offered version changes here.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.MainActivity;

/**
 * No in the new version dialog: it closes. The version stays stored, so the settings page
 * shows the upgrade hint and the next start does not ask again.
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {

    public UpdateCancelListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
