/*
 * Narrows the dialog type to SharePreviewDialog and otherwise behaves as its parent. It dismisses
 * the dialog, then reports BUTTON_POSITIVE to the listener when there is one.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.widgets.SharePreviewDialog;

/**
 * The share preview's right button with its text from a resource: it closes the dialog and tells
 * the listener, as SharePreviewRightClickListener does.
 */
public class SharePreviewRightResClickListener extends SharePreviewRightClickListener
{
    public SharePreviewRightResClickListener(SharePreviewDialog dialog, DialogInterface.OnClickListener listener)
    {
        super(dialog, listener);
    }
}
