/*
 * Opens the share preview for the account's own QZone, passing null and -1 as the first two
 * arguments and the QZone label string as the third.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.extension.ShareActivity;

/**
 * The share screen's QZone row: previews the share to the account's QZone (no uin), where the
 * preview's message goes along as the comment.
 */
public class QzoneHeaderClickListener implements View.OnClickListener
{
    private final ShareActivity activity;

    public QzoneHeaderClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The check keeps a second tap from stacking another preview over one that is still
        // showing. isFromSearch is reset to false before the dialog is built.
        if (activity.previewDialog == null || !activity.previewDialog.isShowing())
        {
            activity.isFromSearch = false;
            activity.previewDialog = activity.showPreviewDialog(null, -1, activity.getString(R.string.extension_share_qzone));
        }
    }
}
