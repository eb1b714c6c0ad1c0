/*
 * Hands out the signed-in account's tickets by reading the runtime's current SimpleAccount on
 * every call; nothing is cached, so a sign-out or account switch shows at once.
 */
package mqq.manager;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

/**
 * The tickets of the signed-in account (manager 2), as its sign-in gave them.
 */
public class TicketManager implements Manager
{
    private final QQAppInterface app;

    public TicketManager(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * The skey of the account, or null when it is not the signed-in one.
     */
    public String getSkey(String uin)
    {
        SimpleAccount account = app.getSimpleAccount();
        // Null when nobody is signed in or the uin differs; a null uin also gives null, since
        // equals(null) is false.
        return account == null || !account.getUin().equals(uin) ? null : account.getAttribute(SimpleAccount.SKEY);
    }

    /**
     * The ticket of a web domain. The sign-in service grants none, so the callers take the web
     * ticket (stwxweb) path instead.
     */
    public String getPskey(String uin, String domain)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
    }
}
