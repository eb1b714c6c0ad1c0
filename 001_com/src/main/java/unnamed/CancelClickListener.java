/*
 * Works both as a dialog-button listener and as a view listener. A dialog button closes the dialog
 * it was clicked in, while a view click closes the dialog stored when the listener was built.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * A cancel button: of the photo preview's save dialog (the dialog closes, nothing is saved), or of
 * the forward screen's search or the local search (its dialog closes).
 */
public class CancelClickListener implements DialogInterface.OnClickListener, View.OnClickListener
{
    /**
     * Left null by the photo preview's constructor; the two search constructors store the dialog
     * to close.
     */
    private final Dialog dialog;

    public CancelClickListener(PhotoPreview activity)
    {
        this.dialog = null;
    }

    public CancelClickListener(ForwardSelectionActivity.SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    public CancelClickListener(LocalSearchDialog searchDialog, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismisses the dialog passed in, not the field, so this path works whichever constructor
        // was used.
        dialog.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        // Closes the dialog stored at construction.
        dialog.dismiss();
    }
}
