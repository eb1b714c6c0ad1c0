/*
 * Dialog listener that dismisses the dialog and then finishes the activity it was given, so any
 * activity with such a dialog can share it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The OK of the QR card's "no network" dialog: without a code there is no card, so the screen closes
 * (so does the scanner's).
 */
public class NoNetworkOkListener implements DialogInterface.OnClickListener
{
    private final Activity activity;

    public NoNetworkOkListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
