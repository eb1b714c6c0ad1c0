/*
 * Runs on its own named thread. It saves the account info through the business handler, then
 * writes two numbers from that info into the preferences file named after the uin.
 */
package unnamed;

import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.data.BmqqAccountInfo;

/**
 * Stores the enterprise account that the sign-in at the enterprise server gave, and its company
 * (corp_uin) and its authority (account_authority) in the account's preferences, where the
 * organisation, feedback and member picker screens read them.
 */
public class AccountWriterThread extends Thread
{
    private final BmqqBusinessHandler handler;
    private final BmqqAccountInfo info;
    private final String uin;

    public AccountWriterThread(BmqqBusinessHandler handler, String name, BmqqAccountInfo info, String uin)
    {
        super(name);
        this.handler = handler;
        this.info = info;
        this.uin = uin;
    }

    @Override
    public void run()
    {
        // The saving step runs before the preferences are written, on this worker thread rather
        // than the thread that started it.
        BmqqBusinessHandler.accessSaveAccountInfo(handler, info, uin);
        // The preferences file is named by the uin, so each account keeps its own values; mode 0
        // is Context.MODE_PRIVATE. commit() writes synchronously, and that cost falls on this
        // thread.
        handler.getApp().getApplication().getSharedPreferences(uin, 0).edit().putLong("corp_uin", info.masterUin)
                .putLong("account_authority", info.authority).commit();
    }
}
