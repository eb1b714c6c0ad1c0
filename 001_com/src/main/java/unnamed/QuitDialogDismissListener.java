/*
 * Resets the video chat's quit dialog bookkeeping when the dialog closes. It clears both the shown
 * flag and the reference, so the activity holds no dismissed dialog and the next back press may
 * show it again.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * The quit dialog has gone: the next back key may show it again.
 */
public class QuitDialogDismissListener implements DialogInterface.OnDismissListener
{
    private final ChatVideoActivity activity;

    public QuitDialogDismissListener(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.quitDialogShown = 0;
        activity.quitDialog = null;
    }
}
