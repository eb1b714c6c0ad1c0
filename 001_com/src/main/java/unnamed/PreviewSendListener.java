/*
 * Captures the target when the preview's dialog is built. On the button, it chooses QZone or a
 * chat depending on whether uin is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.widgets.SharePreviewDialog;

/**
 * The share preview's send: to the chosen friend, troop or discussion the share goes through its
 * chat, without a uin (the QZone row) to QZone, either with the preview's message as comment.
 */
public class PreviewSendListener implements DialogInterface.OnClickListener
{
    private final ShareActivity activity;
    private final SharePreviewDialog dialog;
    private final String uin;
    private final int uinType;
    private final String uinName;

    public PreviewSendListener(ShareActivity activity, SharePreviewDialog dialog, String uin, int uinType, String uinName)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.uin = uin;
        this.uinType = uinType;
        this.uinName = uinName;
    }

    @Override
    public void onClick(DialogInterface d, int which)
    {
        // A null uin marks the QZone row. Only that path reads the dialog's message text.
        if (uin == null)
        {
            activity.shareToQZone(dialog.getMessageText());
        } else
        {
            // forwardToChat receives the three captured values unchanged and nothing from the
            // dialog.
            activity.forwardToChat(uin, uinType, uinName);
        }
    }
}
