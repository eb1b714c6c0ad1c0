/*
 * Click handler on the scan result screen that only calls the activity's showActionSheet,
 * whichever view was clicked; the sheet itself is built by the activity.
 */
package unnamed;

import android.view.View;

import com.tencent.extension.qrcode.activity.ScanResultActivity;

/**
 * The result screen's share button: shows what can be done with the scanned text.
 */
public class ScanResultShareListener implements View.OnClickListener
{
    private final ScanResultActivity activity;

    public ScanResultShareListener(ScanResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showActionSheet();
    }
}
