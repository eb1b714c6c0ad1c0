/*
 * Base for screens that need a signed-in account. onCreate runs the superclass first, so the
 * runtime in app is set up, then either stores the account and its key and calls
 * onGetAccountSuccess, or calls onGetAccountFail. Subclasses start their requests from those
 * callbacks.
 */
package com.tencent.extension.qrcode.activity;

import android.os.Bundle;

import com.tencent.mobileqq.app.IphoneTitleBarActivity;

/**
 * A screen that needs the signed-in account and its key for its requests: on creation it takes
 * them from the runtime and tells the screen whether there is one.
 */
public abstract class GetLoginAccountActivity extends IphoneTitleBarActivity
{
    protected String loginAccount;
    protected String loginKey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing runtime is treated the same as no account signed in.
        if (app != null && app.isLogin())
        {
            loginAccount = app.getAccount();
            loginKey = app.getHA3();
            onGetAccountSuccess();
        } else
        {
            onGetAccountFail();
        }
    }

    /** loginAccount and loginKey are set. */
    protected abstract void onGetAccountSuccess();

    /** No account is signed in. */
    protected abstract void onGetAccountFail();
}
