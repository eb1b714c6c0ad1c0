/*
 * Replaces the scanner's no-op dialog hook, so that closing any of its dialogs resumes scanning.
 */
package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * A scanner's dialog is done, by its button or cancelled: scanning goes on (the camera is opened
 * again on the scanner's surface).
 */
public class CancelDismissListener extends ScanerActivity.NoOpDialogListener
{
    private final ScanerActivity activity;

    public CancelDismissListener(ScanerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDialogDone()
    {
        // access$1300 is the scanner's own routine; this listener only calls it once the dialog is
        // done.
        ScanerActivity.access$1300(activity);
    }
}
