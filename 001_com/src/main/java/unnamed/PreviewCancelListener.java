/*
 * Keeps only the preview dialog and dismisses it whichever button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.widgets.SharePreviewDialog;

/**
 * The share preview's cancel: the preview closes and the share screen stays for another choice.
 */
public class PreviewCancelListener implements DialogInterface.OnClickListener
{
    private final SharePreviewDialog dialog;

    public PreviewCancelListener(ShareActivity activity, SharePreviewDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which)
    {
        // The stored dialog is dismissed, not the d argument. Nothing is sent and no activity
        // state changes.
        dialog.dismiss();
    }
}
