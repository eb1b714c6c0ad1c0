/*
 * Adds no behaviour to SharePreviewLeftClickListener. It narrows the dialog type to
 * SharePreviewDialog and, like its parent, reports BUTTON_NEGATIVE after dismissing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.widgets.SharePreviewDialog;

/**
 * The share preview's left button with its text from a resource: it closes the dialog and tells
 * the listener, as SharePreviewLeftClickListener does.
 */
public class SharePreviewLeftResClickListener extends SharePreviewLeftClickListener
{
    public SharePreviewLeftResClickListener(SharePreviewDialog dialog, DialogInterface.OnClickListener listener)
    {
        super(dialog, listener);
    }
}
