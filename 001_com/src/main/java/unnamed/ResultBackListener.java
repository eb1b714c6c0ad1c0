/*
 * Any click, whatever which, calls ShareActivity.finishWithResult. The dialog is not dismissed
 * here and the click arguments are never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.ShareActivity;

/**
 * The share result's back button: the share screen closes and the sharing app comes back.
 */
public class ResultBackListener implements DialogInterface.OnClickListener
{
    private final ShareActivity activity;

    public ResultBackListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finishWithResult();
    }
}
