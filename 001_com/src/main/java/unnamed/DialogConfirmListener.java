/*
 * Closes the large-file warning first and only then calls sendSelectedFiles.
 */
package unnamed;

import android.content.DialogInterface;

import com.welveno.activities.LiteFileActivity;

/**
 * The large file dialog's confirmation: the chosen files are sent.
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener
{
    private final LiteFileActivity activity;

    public DialogConfirmListener(LiteFileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Sends whatever files the activity holds as selected at the moment of the click.
        activity.sendSelectedFiles();
    }
}
