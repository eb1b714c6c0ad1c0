/*
 * Dialog listener that only dismisses the dialog; the preview activity given to its constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * The gallery preview's save dialog's no: nothing is saved.
 */
public class NoClickListener implements DialogInterface.OnClickListener
{
    public NoClickListener(ImagePreviewActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
