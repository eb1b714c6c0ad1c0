/*
 * Sets the activity's pendingDismiss flag and then dismisses the sheet. The save itself happens in
 * the dismiss listener, which fires after the sheet is gone.
 */
package unnamed;

import android.view.View;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;
import com.tencent.widget.ActionSheet;

/**
 * The QR card's action sheet: its one button (save) closes the sheet, and the card is saved once
 * the sheet is gone (QRDisplayDismissListener).
 */
public class QRDisplayActionListener implements ActionSheet.OnButtonClickListener
{
    private final QRDisplayActivity activity;

    public QRDisplayActionListener(QRDisplayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnClick(View clickedView, int which)
    {
        // Only button 0 arms the save; any other index clears a flag left set earlier.
        activity.pendingDismiss = which == 0;
        activity.actionSheet.dismiss();
    }
}
