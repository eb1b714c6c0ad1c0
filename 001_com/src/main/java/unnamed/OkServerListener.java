/*
 * Saves the dialog's typed server into the default shared preferences under "trans_file_server"
 * when a button with this listener is clicked; the button index is not checked.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.tencent.mobileqq.activity.HelpSettingActivity;

/**
 * The debugging dialog of the help page: keeps the typed file transfer server (address:port).
 */
public class OkServerListener implements DialogInterface.OnClickListener {

    final HelpSettingActivity activity;
    final EditText editText;

    public OkServerListener(HelpSettingActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is trimmed first, so spaces around the address are not stored; commit writes
        // synchronously before the dialog closes.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("trans_file_server", editText.getText().toString().trim()).commit();
    }
}
