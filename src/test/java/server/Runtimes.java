package server;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts a test signs in at the back end, each in its own runtime, and destroyed at the
 * test's end.
 */
public class Runtimes
{
    private final BackEnd backEnd;
    private final List<QQAppInterface> runtimes = new ArrayList<QQAppInterface>();

    public Runtimes(BackEnd backEnd)
    {
        this.backEnd = backEnd;
    }

    /** Signs the runtime's account in and waits until the back end has it online. */
    public QQAppInterface signIn(QQAppInterface app) throws InterruptedException
    {
        runtimes.add(app);
        app.login(new SimpleAccount(app.getAccount()));
        Wait.until(() -> backEnd.isOnline(app.getAccount()));
        return app;
    }

    /** Signs the account in in a runtime of its own, beside the application's current one. */
    public QQAppInterface signIn(String uin) throws InterruptedException
    {
        return signIn(new QQAppInterface(BaseApplicationImpl.getApplication(), uin));
    }

    public void destroy()
    {
        for (QQAppInterface runtime : runtimes)
        {
            runtime.onDestroy();
        }
    }
}
