/*
 * Takes a ShareResultDialog and reports BUTTON_NEGATIVE after dismissing it. It has no behaviour
 * beyond its parent's.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.widgets.ShareResultDialog;

/**
 * The share result's back button: it closes the dialog and tells the listener, as
 * SharePreviewLeftClickListener does.
 */
public class ShareResultLeftClickListener extends SharePreviewLeftClickListener
{
    public ShareResultLeftClickListener(ShareResultDialog dialog, DialogInterface.OnClickListener listener)
    {
        super(dialog, listener);
    }
}
