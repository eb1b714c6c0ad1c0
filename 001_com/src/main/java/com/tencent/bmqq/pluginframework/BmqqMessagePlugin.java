/*
 * Base class for plugins whose content lives in the message store. It keeps the app interface
 * given at construction and wraps both reading and writing. Reads go through queryMessages on
 * message proxy 0. Writes go through saveMessage, which builds a received MessageRecord and adds
 * it under the current account. Pushed and history messages enter through handleMessage and
 * handleHistoryMessage, which both forward to the three-argument onScMessage. That method and
 * getMessageCursor do nothing here, so subclasses override them to store and list their messages.
 */
package com.tencent.bmqq.pluginframework;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.tencent.bmqq.model.ScMessageBase;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

public abstract class BmqqMessagePlugin implements IBaseBmqqPlugin{
	
	private QQAppInterface appInterface;
	
	public BmqqMessagePlugin(QQAppInterface appInterface) {
		this.appInterface = appInterface;
	}
	
	public abstract String getName();
	
	public abstract String getSummary();
	
	public abstract Bitmap getIcon();
	
	
	
	public String getMasterUin() {
		return String.valueOf(appInterface.getAccountInfo().masterUin);
	}
	
	public String getUin() {
		
		return appInterface.getCurrentAccountUin();
	}
	
	/**
	 * Returns whatever cursor message proxy 0 gives for this uin and message type.
	 * ExmailNotifyPlugin passes BMQQ_EXMAIL_UIN and 235504.
	 */
	public Cursor queryMessages(String uin, int type) {
		return appInterface.getMessageProxy(0).queryMessageCursor(uin, type);
	}
	
	/**
	 * Always stores the record as unread; the overload with isRead lets the caller choose.
	 */
	public void saveMessage(String senderuin,String friendUin,String msg ,String tempuin,
			long time, int replyid, int messageType, long istroop) {
		MessageRecord msgRecord = new MessageRecord();
		msgRecord.init(senderuin,friendUin,msg,tempuin, time, replyid,
				messageType, istroop);
		// issend 0 marks the record as received, not as sent by this account.
		msgRecord.issend = 0;
		msgRecord.isread = false;

		appInterface.getMessageFacade().addMessage(msgRecord, appInterface.getCurrentAccountUin());

	}
	
	public void saveMessage(String senderuin,String friendUin,String msg ,String tempuin,
			long time, int replyid, int messageType, long istroop,boolean isRead) {
		MessageRecord msgRecord = new MessageRecord();
		msgRecord.init(senderuin,friendUin,msg,tempuin, time, replyid,
				messageType, istroop);
		msgRecord.issend = 0;
		msgRecord.isread = isRead;

		appInterface.getMessageFacade().addMessage(msgRecord, appInterface.getCurrentAccountUin());

	}

	public void registerAccountObserver(AccountObserver observer) {
		AccountManager mAccountManager = (AccountManager) appInterface.getManager(0);
		mAccountManager.updateSTwxWeb(observer);
		
	}
	
	
	/**
	 * Returns null by default. BmqqPluginManager.createAdapter hands this cursor to the adapter,
	 * so a plugin that lists messages must override it.
	 */
	public Cursor getMessageCursor() {
		return null;
	}
	
	
	public void onScMessage(ScMessageBase scMessage) {
		
	}
	
	public void onScMessage(ScMessageBase scMessage, boolean mast, long t) {
		
	}

	/**
	 * A message the enterprise server pushed: kept unread, as a message of now.
	 */
	public void handleMessage(ScMessageBase scMessage) {
		// The clock is read in seconds, the same unit postTimeNotification stores.
		onScMessage(scMessage, false, System.currentTimeMillis() / 1000);
	}

	/**
	 * A message fetched with the history (fetchExReport): kept as read or not, at the given time.
	 */
	public void handleHistoryMessage(ScMessageBase scMessage, boolean isRead, long time) {
		onScMessage(scMessage, isRead, time);
	}
}
