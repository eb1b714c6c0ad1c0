/*
 * onCreate shows a plain text view with the app's name and creates the runtime for the configured
 * account. If that runtime is already signed in, it goes straight to MainActivity; otherwise it
 * signs in first and goes there on success. A failed sign-in leaves the splash up with a message.
 * openMain is the only way on to the home screen, while hasShortCut is a standalone helper that
 * asks the launcher's provider for shortcut titles.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

/**
 * The program's start: it brings up the runtime of the account the setting names, signs it in
 * (once per process) and opens the home screen.
 */
public class SplashActivity extends Activity
{
    /**
     * Kept so the sign-in failure callback can replace the app name with the error text.
     */
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText(R.string.app_name);
        setContentView(status);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime(AppSetting.loginAccount);
        // The runtime is already signed in, so no second login is sent.
        if (app.isLogin())
        {
            openMain();
            return;
        }
        ((AccountManager) app.getManager(0)).login(AppSetting.loginPassword, new AccountObserver()
        {
            @Override
            public void onLoginSuccess(String uin)
            {
                openMain();
            }

            @Override
            public void onLoginFailed(String uin, int code)
            {
                // The failed uin goes into the message; the screen stays, with no retry from here.
                status.setText(getString(R.string.login_failed, uin));
            }
        });
    }

    private void openMain()
    {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // return here.
        finish();
    }

    /**
     * Whether the launcher already has a shortcut with one of the names.
     */
    public static boolean hasShortCut(Context context, String[] names)
    {
        Cursor cursor = null;
        try
        {
            // Adds one "?" per name, and the closing bracket comes below: three names give "title
            // in (?,?,?)", bound to names in order.
            StringBuilder selection = new StringBuilder("title in (");
            for (int i = 0; i < names.length; i++)
            {
                selection.append(i == 0 ? "?" : ",?");
            }
            cursor = context.getContentResolver().query(Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
                    new String[] {"title"}, selection.append(")").toString(), names, null);
            // A null cursor or an empty one both mean no shortcut.
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e)
        {
            // A RuntimeException from the query counts as no shortcut instead of reaching the
            // caller.
            return false;
        } finally
        {
            // Runs on every path, including the returns above, so an opened cursor is always
            // closed.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
}
