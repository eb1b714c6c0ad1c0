/*
 * Starts an ACTION_VIEW intent for the stored url from the given context when the dialog button is
 * clicked; the button index is not checked.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * The scanned web address is to be opened: the device's browser shows it from the scanner, and
 * scanning goes on when the scanner is back in front.
 */
public class OpenUrlClickListener implements DialogInterface.OnClickListener
{
    private final String url;
    private final Context context;

    public OpenUrlClickListener(ScanerActivity activity, String url, Context context)
    {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Uri.parse does not check the text; if no installed app handles the intent, startActivity
        // throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
