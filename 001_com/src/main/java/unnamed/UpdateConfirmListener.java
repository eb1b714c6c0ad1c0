/*
 * Dismisses the dialog, then passes the given uri's string through AppSetting.localUrl and opens
 * the result with an ACTION_VIEW intent, leaving the choice of viewer to the system.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.MainActivity;

/**
 * Yes in the new version dialog: the download page opens (on the back end's web server, which
 * answers for every web host).
 */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final Uri uri;

    public UpdateConfirmListener(MainActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The rewritten string is parsed again, so the intent carries the rewritten address, not
        // the uri passed in.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSetting.localUrl(uri.toString()))));
    }
}
