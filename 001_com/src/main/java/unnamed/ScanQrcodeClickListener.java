/*
 * Click handler that starts the scanner activity from the add contact screen and passes two extras
 * with it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.extension.qrcode.activity.ScanerActivity;
import com.tencent.mobileqq.activity.AddContactActivity;

/**
 * The add-contact screen's "scan a QR code" entry: opens the scanner, telling it that it comes
 * from adding contacts and what its back button says.
 */
public class ScanQrcodeClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    public ScanQrcodeClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ScanerActivity.class);
        // The value addcontacts under "from" marks which screen opened the scanner.
        intent.putExtra("from", "addcontacts");
        // The add contact screen's title string becomes the scanner's back button text, so the
        // back label names the screen it returns to.
        intent.putExtra("assignBackText", activity.getString(R.string.addcontactactivity_title));
        activity.startActivity(intent);
    }
}
