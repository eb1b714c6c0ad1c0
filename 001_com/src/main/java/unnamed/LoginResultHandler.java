/*
 * Handler bound to the main looper that writes each message it gets to the log as a signed-in or
 * not-signed-in outcome.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qphone.base.util.QLog;

/**
 * Hears on the UI thread how the sign-in after the enterprise server's answer ended
 * (LoginBmqqBusinessObserver): what is 1 when the account was signed in, else 0.
 */
public class LoginResultHandler extends Handler
{
    public LoginResultHandler(Object unused)
    {
        // The argument is ignored; binding to the main looper lets any thread construct this
        // handler.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Only what 1 counts as signed in; every other value, 0 included, is logged as not signed
        // in.
        QLog.d("LoginBmqqBusinessObserver", 1, "sign-in after the enterprise server: " + (msg.what == 1 ? "signed in" : "not signed in"));
    }
}
