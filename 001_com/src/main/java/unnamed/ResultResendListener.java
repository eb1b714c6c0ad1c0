/*
 * Dialog button handler that resends through the share screen, reusing the comment already stored
 * on the activity; the dialog and the button index are not consulted.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.ShareActivity;

/**
 * The share result's resend button: the failed share goes to QZone again with its comment.
 */
public class ResultResendListener implements DialogInterface.OnClickListener
{
    private final ShareActivity activity;

    public ResultResendListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.shareToQZone(activity.comment);
    }
}
