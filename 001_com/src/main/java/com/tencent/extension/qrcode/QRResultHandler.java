/*
 * Hands a scanned text to the result screen under the "QR_CODE_STRING" extra, which that screen
 * must read with the same key.
 */
package com.tencent.extension.qrcode;

import android.app.Activity;
import android.content.Intent;

import com.tencent.extension.qrcode.activity.ScanResultActivity;

/**
 * What the scanner does with a text that is neither a card's code nor a web address.
 */
public class QRResultHandler
{
    /** Shows the scanned text on the result screen, from where it can be shared, copied or opened. */
    public static void displayQRCode(Activity activity, String text)
    {
        activity.startActivity(new Intent(activity, ScanResultActivity.class).putExtra("QR_CODE_STRING", text));
    }
}
