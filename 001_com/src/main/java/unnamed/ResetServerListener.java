/*
 * Removes trans_file_server from the default shared preferences with a synchronous commit. which
 * is never read, so any button that reaches this listener clears the key.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.tencent.mobileqq.activity.HelpSettingActivity;

/**
 * The debugging dialog of the help page: forgets the typed file transfer server.
 */
public class ResetServerListener implements DialogInterface.OnClickListener {

    final HelpSettingActivity activity;

    public ResetServerListener(HelpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("trans_file_server").commit();
    }
}
