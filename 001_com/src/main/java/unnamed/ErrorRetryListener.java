package unnamed;

import android.content.DialogInterface;

import com.tencent.demo.DemoActivity;

/**
 * OK on the demo's request error: the dialog closes.
 */
public class ErrorRetryListener implements DialogInterface.OnClickListener
{
    public ErrorRetryListener(DemoActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
