/*
 * Gives screens that run outside the main runtime a way to reach the video runtime of the
 * signed-in account.
 */
package mqq.app;

import android.app.Activity;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The plain base of screens that run without the signed-in account's runtime.
 */
public class BaseActivity extends Activity
{
    /**
     * The runtime of the screen's own part of the program: the video runtime of the signed-in
     * account (the call screen's); null before sign-in.
     */
    public AppInterface getAppRuntime()
    {
        AppInterface main = BaseApplicationImpl.getApplication().getApp();
        // Any other kind of application runtime, or none at all, gives null rather than an error.
        return main instanceof QQAppInterface ? ((QQAppInterface) main).getVideoAppInterface() : null;
    }
}
