/*
 * Starts QQBrowserActivity with a title from resources and a fixed password page address that
 * carries the app's current sid as a query value.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.SecuritySettingActivity;

/**
 * Opens the page where the account's password is changed, signed in with the session id.
 */
public class UpdatePasswordClickListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    public UpdatePasswordClickListener(SecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, QQBrowserActivity.class);
        intent.putExtra("title", activity.getString(R.string.update_qq_password));
        // The sid is read at click time, so each tap uses the session id current at that moment; a
        // null sid would append the text null.
        intent.putExtra("url", "http://portal.example:8080/password.jsp?sid=" + activity.app.getSid());
        activity.startActivity(intent);
    }
}
