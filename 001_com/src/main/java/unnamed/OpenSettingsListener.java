/*
 * Opens the floating-window permission settings through FloatingScreenPermission and then runs an
 * optional follow-up.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.mobileqq.widget.qqfloatingscreen.FloatingScreenPermission;

/**
 * The floating window permission dialog's settings button: opens the system page where the
 * permission is granted, then goes on with what waited for the answer.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final Runnable next;

    public OpenSettingsListener(Context context, Runnable next) {
        this.context = context;
        this.next = next;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FloatingScreenPermission.openPermissionSettings(context);
        // next runs as soon as openPermissionSettings returns, not after the user comes back from
        // that page; a null next is skipped.
        if (next != null) {
            next.run();
        }
    }
}
