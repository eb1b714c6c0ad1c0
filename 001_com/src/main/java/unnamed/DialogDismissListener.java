package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * A dialog's button that notifies the callback with a null message, then dismisses the dialog; or
 * the local search's dialog closing, which slides its anchor back and tells its listener.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
    final Handler.Callback callback;
    final LocalSearchDialog searchDialog;

    public DialogDismissListener(Handler.Callback callback)
    {
        this.callback = callback;
        this.searchDialog = null;
    }

    public DialogDismissListener(LocalSearchDialog searchDialog)
    {
        this.callback = null;
        this.searchDialog = searchDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (callback != null)
        {
            callback.handleMessage(null);
        }
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (searchDialog.anchorView != null)
        {
            searchDialog.anchorView.startAnimation(searchDialog.slideInAnimation);
        }
        if (searchDialog.listener != null)
        {
            searchDialog.listener.onDismiss();
        }
    }
}
