/*
 * Reuses SharePreviewLeftClickListener's dismiss-then-notify steps through the protected
 * constructor. It passes BUTTON_POSITIVE, so the listener can tell this button from the negative
 * one.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A button of the share dialogs (the preview's send, the result's resend): it closes the dialog
 * and tells the listener the dialog's positive button was pressed.
 */
public class SharePreviewRightClickListener extends SharePreviewLeftClickListener
{
    public SharePreviewRightClickListener(Dialog dialog, DialogInterface.OnClickListener listener)
    {
        super(dialog, listener, DialogInterface.BUTTON_POSITIVE);
    }
}
