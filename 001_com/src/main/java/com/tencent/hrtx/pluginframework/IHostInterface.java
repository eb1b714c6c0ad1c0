/*
 * Callbacks a plugin receives at init, used to query host tables, read account details, post
 * message notifications and observe account changes.
 */
package com.tencent.hrtx.pluginframework;

import android.database.Cursor;

import mqq.observer.AccountObserver;

public interface IHostInterface {
	public Cursor query(String tableName);
	public String getCurrentAccount();
	public String getAccountName();
	public void notifyMessage(long friendUin, String msg, long sendTime, long count);
	public void addAccountObserver(AccountObserver accountObserver);
}
