/*
 * Main-thread handler for the picture request dialog. While requestProgressDlg is null, every
 * message is dropped. what 1 swaps the spinner for the failure text and flag image, what 2
 * dismisses the dialog, and other values do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * The photo preview's progress dialog: 1 tells that the picture could not be made, 2 closes it.
 */
public class UiNotifyHandler extends Handler
{
    private final PhotoPreview activity;

    public UiNotifyHandler(PhotoPreview activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (activity.requestProgressDlg == null)
        {
            return;
        }
        if (msg.what == 1)
        {
            activity.tipsDialogText.setText(R.string.processing_picture_failed);
            activity.tipsDialogPb.setVisibility(View.GONE);
            activity.tipsFlagImage.setVisibility(View.VISIBLE);
        } else if (msg.what == 2)
        {
            activity.requestProgressDlg.dismiss();
        }
    }
}
