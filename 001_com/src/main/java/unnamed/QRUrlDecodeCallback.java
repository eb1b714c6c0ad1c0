/*
 * Handles the answer to a QR code lookup. The work moves to the UI thread, the loading bar is
 * hidden, and QRUtils.openQRCard takes the success flag and result bundle and returns a type. A
 * non-zero type goes, with the scanned code, to ScanerActivity.access$1500. Zero shows a dialog
 * saying the card is unknown, whose OK button and cancel share one CancelDismissListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.extension.qrcode.activity.ScanerActivity;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;

/**
 * Hears whose card the scanned code is (QRUtils.decodeQRUrl): opens his profile, the troop's
 * chat or the request to join it (QRUtils.openQRCard) and counts the scan, or says that the card is unknown and scans on.
 */
public class QRUrlDecodeCallback implements mqq.observer.BusinessObserver
{
    private final ScanerActivity scanner;
    private final Activity activity;
    private final String code;

    public QRUrlDecodeCallback(ScanerActivity scanner, Activity activity, String code)
    {
        this.scanner = scanner;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onReceive(int kind, final boolean isSuccess, final Bundle bundle)
    {
        // Android views and dialogs must be touched on the UI thread, and the answer may arrive on
        // another thread, so everything runs through runOnUiThread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The bar is hidden before either branch, so it never stays visible once an answer
                // arrives.
                scanner.loadingBar.setVisibility(View.GONE);
                int type = QRUtils.openQRCard(activity, scanner.app, isSuccess, bundle);
                // For example, a type of 0 means openQRCard opened nothing, so the unknown-card
                // dialog is shown.
                if (type != 0)
                {
                    ScanerActivity.access$1500(scanner, type, code);
                    return;
                }
                QQCustomDialog dialog = DialogUtil.createCustomDialog(activity, 230);
                dialog.setMessage(R.string.scan_qrcode_unknown_card);
                // One listener handles both OK and cancel, so closing the dialog either way takes
                // the same path back to the scanner.
                CancelDismissListener listener = new CancelDismissListener(scanner);
                dialog.setPositiveButton(R.string.ok, listener);
                dialog.setOnCancelListener(listener);
                dialog.show();
            }
        });
    }
}
