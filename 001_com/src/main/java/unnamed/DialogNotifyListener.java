/*
 * Notifies an optional callback with a null message, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

public final class DialogNotifyListener implements DialogInterface.OnClickListener
{
    final Handler.Callback callback;

    public DialogNotifyListener(Handler.Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (callback != null)
        {
            // Callbacks passed here receive null instead of a message.
            callback.handleMessage(null);
        }
        dialog.dismiss();
    }
}
