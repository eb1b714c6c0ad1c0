/*
 * Dialog button that notifies the callback with a null message, closes the dialog and then reports
 * the click.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.tencent.av.utils.DataReport;

public final class ReportingDialogClickListener implements DialogInterface.OnClickListener
{
    final Handler.Callback callback;
    final boolean reportEnabled;

    public ReportingDialogClickListener(Handler.Callback callback, boolean flag)
    {
        this.callback = callback;
        reportEnabled = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (callback != null)
        {
            callback.handleMessage(null);
        }
        dialog.dismiss();
        // Reported after dismissal, passing the flag given at construction.
        DataReport.reportDialogClick(reportEnabled);
    }
}
