/*
 * Signs test accounts in to a back end and waits until the back end reports each one online. Every
 * runtime it creates is recorded, so that stop can destroy them all before the application exits
 * and the back end stops.
 */
package server;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtimes a test signs in at the back end: the first one is the application's own (the
 * screens' account) unless the application has one already, the others run beside it as the
 * other accounts' devices.
 */
public class SignedIn
{
    private final BackEnd backEnd;
    private final List<QQAppInterface> runtimes = new ArrayList<QQAppInterface>();

    public SignedIn(BackEnd backEnd)
    {
        this.backEnd = backEnd;
    }

    /** Signs the account in; it is connected to the back end when this returns. */
    public QQAppInterface account(String uin) throws InterruptedException
    {
        // Only the first account, created while the application has no runtime, gets the
        // application's own runtime; each later account gets a separate QQAppInterface on the same
        // application.
        QQAppInterface app = BaseApplicationImpl.getApplication().getApp() == null ? BaseApplicationImpl.getApplication().createAppRuntime(uin)
                : new QQAppInterface(BaseApplicationImpl.getApplication(), uin);
        // The runtime is recorded before login so that stop also destroys it if signing in stalls.
        runtimes.add(app);
        app.login(new SimpleAccount(uin));
        // Wait.until runs the main looper's posted work between checks, which lets the login's
        // callbacks complete while this waits.
        Wait.until(() -> backEnd.isOnline(uin));
        return app;
    }

    /** Ends the runtimes and the back end. */
    public void stop() throws Exception
    {
        // Runtimes are destroyed first, then the application exits, and the back end stops last.
        for (QQAppInterface runtime : runtimes)
        {
            runtime.onDestroy();
        }
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }
}
