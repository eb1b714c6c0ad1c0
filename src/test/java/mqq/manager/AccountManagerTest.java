/*
 * Signs account 10001 in against a back end that runs in this process and serves a login service,
 * then checks what the observer was told, the runtime's login state and the account the
 * application saved. Before each test the back end is started with 0, and AppSetting.serverPort is
 * set to the port that start returns, so the runtime connects to that back end. Each test creates
 * the runtime, calls login and waits until the observer has written to result. After each test the
 * application exits and the back end stops, so no runtime or connection carries over into the next
 * test.
 */
package mqq.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import mqq.observer.AccountObserver;
import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.LoginService;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest
{
    private BackEnd backEnd;
    /**
     * Every observer callback appends here, and awaitResult stops as soon as the buffer is not
     * empty, so it must be emptied before each further call; otherwise the old text ends the wait
     * at once.
     */
    private final StringBuilder result = new StringBuilder();

    /**
     * Each callback writes its own prefix, so one string shows which callback fired and with what;
     * for example, a failure with code 7 gives "failed 7".
     */
    private final AccountObserver observer = new AccountObserver()
    {
        @Override
        public void onLoginSuccess(String uin)
        {
            result.append("ok ").append(uin);
        }

        @Override
        public void onLoginFailed(String uin, int code)
        {
            result.append("failed ").append(code);
        }

        @Override
        public void onUpdateSTwxWeb(String stwxweb)
        {
            result.append("stwxweb ").append(stwxweb);
        }
    };

    @Before
    public void startBackEnd() throws Exception
    {
        backEnd = BackEnd.load().add(new LoginService());
        AppSetting.serverPort = backEnd.start(0);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /**
     * Polls at most 500 times, 10 ms apart (about five seconds), and idles the main looper each
     * round so that callbacks posted to the main thread run. On timeout it returns quietly, and
     * the caller's assertion then fails on an empty result.
     */
    private void awaitResult() throws InterruptedException
    {
        for (int i = 0; i < 500 && result.length() == 0; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aKnownAccountSignsInAndKeepsItsTickets() throws Exception
    {
        // The test expects the login service to accept 10001 with the password pass10001 and to
        // report the nickname asserted below.
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        AccountManager accounts = (AccountManager) app.getManager("account.manager");

        accounts.login("pass10001", observer);
        awaitResult();

        assertEquals("ok 10001", result.toString());
        assertTrue(app.isLogin());
        SimpleAccount saved = BaseApplicationImpl.getApplication().getAllAccounts().get(0);
        assertEquals("10001", saved.getUin());
        assertEquals("张三", saved.getAttribute(SimpleAccount.NICK));

        // Clears the login text so that the wait below ends only on the STwxWeb callback.
        result.setLength(0);
        accounts.updateSTwxWeb(observer);
        awaitResult();
        // The ticket passed to the observer must equal the STWXWEB attribute of the account that
        // was read after login.
        assertEquals("stwxweb " + saved.getAttribute(SimpleAccount.STWXWEB), result.toString());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");

        ((AccountManager) app.getManager(0)).login("wrong", observer);
        awaitResult();

        assertEquals("failed " + WtloginHelper.WRONG_PASSWORD, result.toString());
        assertFalse(app.isLogin());
        // A refused login must leave no saved account behind.
        assertTrue(BaseApplicationImpl.getApplication().getAllAccounts().isEmpty());
    }
}
