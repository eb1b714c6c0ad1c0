/*
 * Action sheet handler on the scan result screen that maps a button index to forward, copy or
 * open, then dismisses the sheet. It shares the pendingDismiss flag with
 * ScanResultDismissListener, which clears it once the sheet is gone.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.extension.qrcode.activity.ScanResultActivity;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * The result screen's action sheet: share the scanned text into a chat (the chosen friend, troop or
 * discussion comes back under FORWARD_REQUEST), copy it, or open its result page in the browser.
 * The sheet closes, and takes no second tap while it closes.
 */
public class ScanResultActionListener implements com.tencent.widget.ActionSheet.OnButtonClickListener
{
    private final ScanResultActivity activity;

    public ScanResultActionListener(ScanResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnClick(View clickedView, int which)
    {
        // A tap that arrives while the flag is set is dropped, so a quick double tap cannot start
        // two actions.
        if (activity.pendingDismiss)
        {
            return;
        }
        // The flag is set before the action runs; only the dismiss listener clears it.
        activity.pendingDismiss = true;
        // Index 0 forwards, 1 copies, and any other index, e.g. 2, opens the result page.
        if (which == 0)
        {
            Intent forward = new Intent(activity, ForwardSelectionActivity.class);
            forward.putExtra("forward_type", -1);
            // The scanned string goes to the forward picker as forward_text.
            forward.putExtra("forward_text", activity.qrCodeString);
            activity.startActivityForResult(forward, ScanResultActivity.FORWARD_REQUEST);
        } else if (which == 1)
        {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(activity.qrCodeString);
            // The clipboard is written before the success tip, so the tip appears only after the
            // copy call has returned.
            QRUtils.tips(activity, R.string.scan_result_copied, QRUtils.TipsIcon.SUCCESS);
        } else
        {
            // resultUrl goes through AppSetting.localUrl before it is parsed, and the resulting
            // Uri is opened with ACTION_VIEW.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSetting.localUrl(activity.resultUrl))));
        }
        // Every branch ends here. Further taps stay ignored until the dismissal resets
        // pendingDismiss.
        activity.actionSheet.dismiss();
    }
}
