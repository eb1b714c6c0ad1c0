package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * The photo preview's save dialog's cancel button: the dialog closes, nothing is saved.
 */
public class CancelClickListener implements DialogInterface.OnClickListener
{
    public CancelClickListener(PhotoPreview activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
