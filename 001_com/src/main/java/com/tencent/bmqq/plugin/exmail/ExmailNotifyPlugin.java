/*
 * Mail plugin for the bmqq message list. It supplies the name, icon and summary shown for the
 * mailbox entry. It turns a pushed mail notice into a stored unread message under BMQQ_EXMAIL_UIN
 * with type 235504, and getMessageCursor reads back that same uin and type. handleNotify stores
 * the message and raises the business handler's UI notice only while the facade reports no unread
 * mail.
 */
package com.tencent.bmqq.plugin.exmail;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.bmqq.model.BmqqExmailNotify;
import com.tencent.bmqq.pluginframework.BmqqMessagePlugin;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.qphone.base.util.QLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExmailNotifyPlugin extends BmqqMessagePlugin {
	private static final String TAG = ExmailNotifyPlugin.class.getName();

	/**
	 * Set by init, which the constructor calls after super, so the getters can use it right after
	 * construction.
	 */
	QQAppInterface appInterface5;
	
	public ExmailNotifyPlugin(QQAppInterface app) {
		super(app);
		init(app);
	}
	
	@Override
	public void init(QQAppInterface app) {
		QLog.d(TAG, 2, "init ExmailNotifyPlugin");		
		this.appInterface5 = app;
	}
	
	@Override
	public void release() {
		
	}
	
	@Override
	public Bitmap getIcon(){
		
		Resources r = appInterface5.getApp().getResources();
		return BitmapFactory.decodeResource(r,2130838268);
	}
	
	@Override
	public String getSummary() {			
		
		// Returns empty text, not null, when the facade is missing or no mail is unread.
		if(appInterface5.getMessageFacade()!=null&&appInterface5.getMessageFacade().hasUnreadExmail())
			return appInterface5.getApp().getString(2131427352);
			
		return "";
	}
	
	@Override
	public String getName() {
		return appInterface5.getApp().getString(2131427351);
	}	

	/**
	 * Stores the text "time:" plus the pushed value, so time 42 gives "time:42". The record is
	 * stamped with the current time in seconds and left unread by the eight-argument saveMessage.
	 */
	public void postTimeNotification(int time){
		StringBuilder builder = new StringBuilder();		
		builder.append("time:").append(String.valueOf(time));
		long now = System.currentTimeMillis()/1000;
		saveMessage(getUin(), BmqqConstants.BMQQ_EXMAIL_UIN, 
				BmqqConstants.BMQQ_EXMAIL_UIN, builder.toString(), 
				now, -1000, 
				235504,
				1);
	}
	
	private String getTodayDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		Date curDate = new Date();
		return sdf.format(curDate);
	}
	
	@Override
	public Cursor getMessageCursor(){
		return super.queryMessages(BmqqConstants.BMQQ_EXMAIL_UIN, 235504);
	}
	
	public void handleNotify(BmqqExmailNotify noitfy){			
		// If the facade is null, or mail is already unread, the notice is dropped and nothing is
		// stored or sent.
		if(appInterface5.getMessageFacade()!=null&&!appInterface5.getMessageFacade().hasUnreadExmail()){
			postTimeNotification(noitfy.getTime());
			((BmqqBusinessHandler)appInterface5.getBusinessHandler(43)).notifyUI(285514, true, null);
		}
	}
		
}
