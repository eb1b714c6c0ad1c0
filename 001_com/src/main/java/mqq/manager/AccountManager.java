/*
 * Runs the password sign-in on a worker thread and, on success, stores the returned tickets in a
 * SimpleAccount handed to the runtime. The update methods read those stored tickets back. Every
 * result, whether sign-in or ticket, goes to the observer through a post to the main looper, so
 * the observer is never called before these methods return.
 */
package mqq.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import mqq.observer.AccountObserver;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * Signs the account in through the sign-in service and hands out its tickets.
 */
public class AccountManager implements Manager
{
    private final QQAppInterface app;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public AccountManager(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * Signs the runtime's account in with its password; the observer hears the result on the UI
     * thread.
     */
    public void login(final String password, final AccountObserver observer)
    {
        // Read on the caller's thread before the worker starts.
        final String uin = app.getAccount();
        Thread worker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                WUserSigInfo info = new WUserSigInfo();
                // Blocks the worker until the sign-in service answers.
                int code = new WtloginHelper(AppSetting.serverHost, AppSetting.serverPort).GetStWithPasswd(uin, password, info);
                Bundle bundle = new Bundle();
                // The bundle carries the account and the result code whether or not the sign-in
                // succeeded.
                bundle.putString("uin", uin);
                bundle.putInt("code", code);
                if (code == WtloginHelper.SUCCESS)
                {
                    SimpleAccount account = new SimpleAccount(uin);
                    account.setAttribute(SimpleAccount.NICK, info.nick);
                    account.setAttribute(SimpleAccount.SKEY, info.skey);
                    account.setAttribute(SimpleAccount.VKEY, info.vkey);
                    account.setAttribute(SimpleAccount.STWXWEB, info.stwxweb);
                    // The runtime takes the account before the observer hears of success, so a
                    // ticket request made from the observer finds it.
                    app.login(account);
                }
                deliver(observer, AccountObserver.TYPE_LOGIN, code == WtloginHelper.SUCCESS, bundle);
            }
        }, "AccountManager login");
        worker.start();
    }

    /**
     * Hands the observer the web ticket of the signed-in account.
     */
    public void updateSTwxWeb(AccountObserver observer)
    {
        SimpleAccount account = app.getSimpleAccount();
        Bundle bundle = new Bundle();
        // With no signed-in account, the ticket is null and the result is marked failed.
        bundle.putString("stwxweb", account == null ? null : account.getAttribute(SimpleAccount.STWXWEB));
        deliver(observer, AccountObserver.TYPE_STWXWEB, account != null, bundle);
    }

    /**
     * Hands the observer the skey of the signed-in account.
     */
    public void updateSKey(AccountObserver observer)
    {
        SimpleAccount account = app.getSimpleAccount();
        Bundle bundle = new Bundle();
        bundle.putString("skey", account == null ? null : account.getAttribute(SimpleAccount.SKEY));
        deliver(observer, AccountObserver.TYPE_SKEY, account != null, bundle);
    }

    /**
     * Hands the observer the vkey of the signed-in account, the ticket its sign-in gave; the
     * client id names the client that asks.
     */
    public void updateVKey(String clientId, AccountObserver observer)
    {
        SimpleAccount account = app.getSimpleAccount();
        Bundle bundle = new Bundle();
        bundle.putString("vkey", account == null ? null : account.getAttribute(SimpleAccount.VKEY));
        deliver(observer, AccountObserver.TYPE_VKEY, account != null, bundle);
    }

    /**
     * Posting to the main looper makes observers run on the UI thread, even when called from the
     * login worker.
     */
    private void deliver(final AccountObserver observer, final int type, final boolean isSuccess, final Bundle bundle)
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                observer.onReceive(type, isSuccess, bundle);
            }
        });
    }

    @Override
    public void onDestroy()
    {
    }
}
