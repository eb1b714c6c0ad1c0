/*
 * Closes a dialog, then reports a click with a fixed button code to an optional
 * DialogInterface.OnClickListener. The public constructor uses BUTTON_NEGATIVE. The protected
 * constructor lets subclasses choose another code, which SharePreviewRightClickListener uses to
 * pass BUTTON_POSITIVE.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A button of the share dialogs (the preview's cancel, the result's back): it closes the dialog
 * and tells the listener the dialog's negative button was pressed.
 */
public class SharePreviewLeftClickListener implements View.OnClickListener
{
    private final Dialog dialog;
    private final DialogInterface.OnClickListener listener;
    private final int which;

    public SharePreviewLeftClickListener(Dialog dialog, DialogInterface.OnClickListener listener)
    {
        this(dialog, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    protected SharePreviewLeftClickListener(Dialog dialog, DialogInterface.OnClickListener listener, int which)
    {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog is dismissed before the listener runs, so the listener already sees it closed
        // and may show another dialog.
        dialog.dismiss();
        // A null listener is allowed. The click then only closes the dialog.
        if (listener != null)
        {
            listener.onClick(dialog, which);
        }
    }
}
