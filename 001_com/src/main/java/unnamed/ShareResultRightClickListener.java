/*
 * Takes a ShareResultDialog and reports BUTTON_POSITIVE after dismissing it. It has no behaviour
 * beyond its parent's.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.widgets.ShareResultDialog;

/**
 * The share result's resend button: it closes the dialog and tells the listener, as
 * SharePreviewRightClickListener does.
 */
public class ShareResultRightClickListener extends SharePreviewRightClickListener
{
    public ShareResultRightClickListener(ShareResultDialog dialog, DialogInterface.OnClickListener listener)
    {
        super(dialog, listener);
    }
}
