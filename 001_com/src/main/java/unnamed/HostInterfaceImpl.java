/*
 * Implements the plugin host interface over the app runtime and the account's preferences. Plugins
 * read a sender's messages through a MatrixCursor built from the message facade, add text messages
 * to that facade, and read account values. The ExtensionPointManager argument is not kept.
 */
package unnamed;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.tencent.hrtx.pluginframework.ExtensionPointManager;
import com.tencent.hrtx.pluginframework.IHostInterface;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

/**
 * What the program offers a plugin: the signed-in account, its company (the "corp_uin" of the
 * account's preferences), the messages of a plugin's sender and the web ticket for its pages.
 */
public class HostInterfaceImpl implements IHostInterface {

    private final SharedPreferences preferences;
    private final QQAppInterface app;

    public HostInterfaceImpl(ExtensionPointManager manager, SharedPreferences preferences, QQAppInterface app) {
        this.preferences = preferences;
        this.app = app;
    }

    /**
     * The messages from the sender the table is named by, oldest first: _id, msg and time.
     */
    @Override
    public Cursor query(String tableName) {
        // The cursor is filled in memory in one pass, so messages added later don't appear in it.
        // Its columns are _id, msg and time, in that order.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "msg", "time"});
        for (MessageRecord record : app.getMessageFacade().getAllMessages(tableName, 0)) {
            cursor.addRow(new Object[] {record.getId(), record.msg, record.time});
        }
        return cursor;
    }

    /**
     * The company the account belongs to.
     */
    @Override
    public String getCurrentAccount() {
        // With no stored corp_uin, the default 0L gives the string "0".
        return String.valueOf(preferences.getLong("corp_uin", 0L));
    }

    @Override
    public String getAccountName() {
        return app.getAccount();
    }

    /**
     * A message from the plugin's sender reaches the account like any other, unread.
     *
     * @param count how many the plugin brings at once; each comes by itself
     */
    @Override
    public void notifyMessage(long friendUin, String msg, long sendTime, long count) {
        MessageRecord record = new MessageRecord();
        // The friend's uin string fills both the second and the third fields. The type is text,
        // and the two trailing values are 0.
        record.init(app.getAccount(), String.valueOf(friendUin), String.valueOf(friendUin), msg, sendTime,
                MessageRecord.MSG_TYPE_TEXT, 0, 0);
        // The record is added under the signed-in account. count plays no part, so each call adds
        // exactly one record.
        app.getMessageFacade().addMessage(record, app.getAccount());
    }

    /**
     * The observer hears the account's web ticket, which signs a plugin's page requests.
     */
    @Override
    public void addAccountObserver(AccountObserver accountObserver) {
        ((AccountManager) app.getManager(0)).updateSTwxWeb(accountObserver);
    }
}
