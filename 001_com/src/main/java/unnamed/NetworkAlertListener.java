/*
 * Adds nothing to NoNetworkOkListener: a click dismisses the dialog and finishes the scanner
 * activity passed in.
 */
package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * The scanner opened without a network, which it needs for every code it reads: OK closes it, as
 * the QR card's "no network" dialog closes its screen.
 */
public class NetworkAlertListener extends NoNetworkOkListener
{
    public NetworkAlertListener(ScanerActivity activity)
    {
        super(activity);
    }
}
