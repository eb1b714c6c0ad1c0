/*
 * Adds nothing of its own: cancelling and dismissing behave exactly as CancelDismissListener makes
 * them for this activity.
 */
package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * The scanned web address is not opened: scanning goes on.
 */
public class UrlCancelListener extends CancelDismissListener
{
    public UrlCancelListener(ScanerActivity activity)
    {
        super(activity);
    }
}
