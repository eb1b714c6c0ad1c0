/*
 * Migrates local data of accounts removed from the organisation. Batches of deleted uins come in
 * through enqueueDelAccounts or queueDelAccounts, which post one message per uin, carrying uin and
 * ts, to a handler on the worker thread's looper, then ask OrgModel to delete the ids.
 * handleDelAccount does the per-account work: it copies the private history older than the
 * deletion time onto a fresh temporary uin, adds that uin to the recent list, and rewrites sender
 * uins in discussion and troop tables. Temporary uins count up from 5000, and the next one is
 * stored per account in SharedPreferences with the last fetch time and display names.
 */
package com.tencent.bmqq.org.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.bmqq.store.Member;
import com.tencent.mobileqq.app.DiscussionManager;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.app.message.MsgPool;
import com.tencent.mobileqq.app.message.MsgProxy;
import com.tencent.mobileqq.app.proxy.RecentUserProxy;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DelAccountsHandler;
import unnamed.MessageTimeComparator;
import unnamed.RefreshTimerTask;

/**
 * 企业注销帐号处理类
 *
 */
public class DelAccountsManager {
	private static final String TAG = DelAccountsManager.class.getSimpleName();	
	
	/**
	 * Preference key for the next temporary uin. It is read in the constructor and rewritten after
	 * each handled account.
	 */
	private static final String TEMP_UIN_TAG_KEY = "current_temp_uin_tag";
	private static final String UIN_KEY = "uin";
	private static final String TS_KEY = "ts";
	/**
	 * Static, so one value is shared by every instance. queueDelAccounts sets it only while it is
	 * still 0, and setLastBatchTime can overwrite it.
	 */
	private static long lastBatchTime = 0;

	private final QQAppInterface app; 
	/**
	 * The initial 5000 is replaced in the constructor by the stored counter, which also defaults
	 * to 5000.
	 */
	private long currentTempUin = 5000L;		//临时帐号号码

	/**
	 * Type 0 is used for the deleted account's message table, its message proxy and its
	 * recent-user lookup.
	 */
	private final static int defaultType = 0;
	private final DelAccountsManager$DelAccountsObserver observer;
	
	/**
	 * Both the timer and its task start null. startRefreshTimer creates them on demand, and
	 * stopRefreshTimer cancels and clears them, because a cancelled Timer or TimerTask cannot be
	 * scheduled again.
	 */
	private Timer refreshTimer = null;
	private TimerTask refreshTask = null;
	/**
	 * Bound to the worker thread's looper, so the messages posted by the enqueue methods are
	 * processed on that thread.
	 */
	private Handler handler = new DelAccountsHandler(this, ThreadManager.getWorkerThread().getLooper());
	
	//构造函数
	public DelAccountsManager(QQAppInterface app)
	{
		this.app = app;
		observer = new DelAccountsManager$DelAccountsObserver(this);
		// The observer holds a reference back to this manager and routes deleted-account results
		// into enqueueDelAccounts.
		this.app.addObserver(observer);

		// Loaded after app is assigned, because the preferences file name includes the current
		// account.
		this.currentTempUin = this.loadTempUinTag();
	}

	/**
	 * 获取删除uin列表上次更新的时间戳
	 */
	public long getLastDelAccountsTimestamp() {
		// Preferences are per account: the file name is a fixed prefix plus the account, so each
		// account keeps its own counter, fetch time and display names.
		SharedPreferences sp = this.app.getApplication().
				getSharedPreferences("bmqq_org_" + app.getAccount(), Context.MODE_PRIVATE);
		long lastDelAcctTimestamp = sp.getLong("last_del_accounts_timestamp", 0);
		
		// With no stored value the current time is returned, so a first query starts from now
		// rather than from zero.
		if(lastDelAcctTimestamp == 0) {
			lastDelAcctTimestamp = MessageCache.getCurrentTime();
		}
		
		return lastDelAcctTimestamp;
	}
	
	/**
	 * 把此次更新的时间戳保存起来，以便下次查询
	 */
	public void saveLastDelAccountsTimestamp(long timestamp) {
		SharedPreferences sp = this.app.getApplication().
				getSharedPreferences("bmqq_org_" + app.getAccount(), Context.MODE_PRIVATE);
		// commit writes synchronously, so the new time is on disk before the observer goes on to
		// queue the ids.
		sp.edit().putLong("last_del_accounts_timestamp", timestamp).
		commit();
	}
	
	public void handleDelAccount(long delAcctUin, long delTimestamp)
	{
		this.logDebug("handleDelAccount: uin=" + delAcctUin + " timestamp=" + delTimestamp);

		long selfUin = Long.valueOf(app.getAccount()).longValue();
		boolean delMyself = (delAcctUin == selfUin);

		// The own account is skipped, and the temporary counter does not advance for it.
		if(delMyself) {
			return;
		}

		{
			OrgModel current = (OrgModel)app.getManager(68);
			
			// A display name is stored only when OrgModel's isTempUin is true for the deleted uin
			// and the member is still found.
			boolean isDelAccount = current.isTempUin(String.valueOf(delAcctUin));
			if(isDelAccount)
			{
				Member item = current.findMember(String.valueOf(delAcctUin));
				if(item != null)
				{
					// The display name is used when it is not empty, otherwise the name, with a
					// fixed suffix appended. The result is stored under the temporary uin, for
					// example key 5003 when currentTempUin is 5003.
					String tempAcctDisplayName = (!TextUtils.isEmpty(item.getDisplayName()) ? item.getDisplayName():item.getName())+ "(\u8be5\u7528\u6237\u5df2\u88ab\u5220\u9664)";
					this.saveUinDisplayName(String.valueOf(this.currentTempUin), tempAcctDisplayName);
				}
			}
			
			//将注销账号的消息迁移到临时号上
			this.moveDelAccountMessages(String.valueOf(delAcctUin), String.valueOf(this.currentTempUin), delTimestamp);
			//把讨论组和群消息中注销账号的发送者改为临时号
			this.deleteAccountMessages(String.valueOf(delAcctUin), String.valueOf(this.currentTempUin));
			
			// Advances even when nothing was moved, and is persisted at once so a restart hands
			// out no uin twice. Handling an account with the counter at 5003 maps it to 5003 and
			// stores 5004.
			this.currentTempUin++;
			this.saveTempUinTag();
		}
	}

	//删除一批帐号
	public void deleteAccounts(long[] idList) {
		// Deletion itself is left to OrgModel; this class only forwards the id array.
		OrgModel current = (OrgModel)app.getManager(68);
		current.deleteAccounts(idList);
		
	}
	/**
	 * 把讨论组和群消息中要注销的账号的发送者改为临时帐号
	 */
	public void deleteAccountMessages(String delAcctUin, String tempAcctUin)
	{
		// Discussions are rewritten before troops. Each clear method catches exceptions inside its
		// own try, so a failure in the discussion pass still lets the troop pass run.
		try
		{
			// （修改Senderuin 为 临时帐号tempAcctUin）for all discussion message
			clearDiscussionMessages(delAcctUin, tempAcctUin);
			// （修改Senderuin 为 临时帐号tempAcctUin）for all troop message
			clearTroopMessages(delAcctUin, tempAcctUin);
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * All discussion updates share one transaction. The commit is reached only when no update
	 * throws, and end and close run in finally either way.
	 */
	public void clearDiscussionMessages(String delAcctUin, String tempAcctUin) {
		/*
		UPDATE TABLE_NAME
			SET senderuin = tempAcctUin
			WHERE senderuin = delAcctUin
		 */
		EntityManager entityManager = app.getEntityManagerFactory().createEntityManager();
		entityManager.getTransaction().begin();
		try {
			DiscussionManager dm = (DiscussionManager)app.getManager(49);
			ArrayList<Entity> dl = dm.getDiscussionList();
			Iterator<Entity> it = dl.iterator();
			while (it.hasNext()) {
				DiscussionInfo discussioninfo = (DiscussionInfo)it.next();
				// Each discussion has its own table, named by getTableName from the discussion uin
				// and type 3000.
				String tableName = MessageRecord.getTableName(discussioninfo.uin, 3000);
				ContentValues cv= new ContentValues();
			    cv.put("senderuin", tempAcctUin);
				// Only rows whose senderuin equals the deleted uin are changed.
				boolean result = entityManager.update(tableName, cv, "senderuin=?",
						new String[]{delAcctUin });		    
			    if (result) {
			    	// When the update reports success, the cached list for this discussion is
			    	// dropped, so the next read comes from the rewritten table instead of cached
			    	// old senders.
			    	MsgPool.getInstance().getMsgCache().remove(MsgProxy.getKey(discussioninfo.uin, 3000));
			    	if (QLog.isColorLevel())
			    		QLog.d(TAG,2,"Disc table updated " + tableName);
			    }
			}
			entityManager.getTransaction().commit();//事务成功
		} catch (Exception e) {
		} finally {
			entityManager.getTransaction().end();
			entityManager.close();
		}

	}
	
	/**
	 * Same pattern as clearDiscussionMessages, except that the troop list comes from querying
	 * every TroopInfo row through the same entity manager inside the open transaction, and tables
	 * use type 1.
	 */
	public void clearTroopMessages(String delAcctUin, String tempAcctUin) {
		/*
		UPDATE TABLE_NAME
			SET senderuin = tempAcctUin
			WHERE senderuin = delAcctUin
		 */
		EntityManager entityManager = app.getEntityManagerFactory().createEntityManager();
		entityManager.getTransaction().begin();
		try {
			ArrayList<Entity> tl = (ArrayList<Entity>) entityManager.query(TroopInfo.class, false, null, null,
					  null, null, null, null);
			Iterator<Entity> it = tl.iterator();
			while (it.hasNext()) {
				TroopInfo troopinfo = (TroopInfo)it.next();
				String tableName = MessageRecord.getTableName(troopinfo.troopuin, 1);
				ContentValues cv= new ContentValues();
			    cv.put("senderuin", tempAcctUin);
				boolean result = entityManager.update(tableName, cv, "senderuin=?",
						new String[]{ delAcctUin });
			    if (result) {
			    	MsgPool.getInstance().getMsgCache().remove(MsgProxy.getKey(troopinfo.troopuin, 1));
			    	if (QLog.isColorLevel())
			    		QLog.d(TAG,2,"Troop table updated " + tableName);
			    }
			}
		    entityManager.getTransaction().commit();//事务成功
		} catch (Exception e) {
		} finally {
			entityManager.getTransaction().end();
			entityManager.close();
		}
	}
	

	/**
	 * 迁移注销用户消息
	 *
	 * @param delAccountUin 注销用户号码
	 */
	public boolean moveDelAccountMessages(String delAccountUin, String tempUin, long delAcctTimestamp)
	{
		EntityManager manager = this.app.getEntityManagerFactory().createEntityManager();

		String messageTable = MessageRecord.getTableName(delAccountUin, DelAccountsManager.defaultType);
		
		try
		{
			// The table check and the proxy list are separate sources. Migration proceeds if the
			// table exists or the proxy returned at least one message.
			boolean exist = manager.tableExists(messageTable);
			this.logDebug("createTempAccountForDelAccount: tableExisted=" + exist );
			
			MsgProxy msgProxy = this.app.getMsgProxy(DelAccountsManager.defaultType);
			ArrayList<MessageRecord> delAccMsgList = (ArrayList<MessageRecord>) msgProxy.getMessageList(delAccountUin, DelAccountsManager.defaultType);
			
			this.logDebug("createTempAccountForDelAccount: " + "delAccMsgList=" + delAccMsgList+ (delAccMsgList != null ? "  size=" + delAccMsgList.size() : "delAccMsgList is empty!" ));
			
			if(exist || (delAccMsgList != null && delAccMsgList.size() != 0))
			{
				ArrayList<MessageRecord> tempAccMsgList = new ArrayList<MessageRecord>();
				ArrayList<MessageRecord> delMsgList = new ArrayList<MessageRecord>();
				// Order matters. The copies and the delete list are built first, so the recent
				// entry can take its time from the copies and clearing knows how many originals
				// were copied. The copies are handed to the temporary uin last.
				this.copyMsgsToTempUin(delAccountUin, tempUin, delAcctTimestamp,
						msgProxy, delAccMsgList, tempAccMsgList, delMsgList);
				this.addTempAccountToRecentList(delAccountUin, tempUin, tempAccMsgList);
				this.clearDelAccountMsgs(delAccountUin,
						msgProxy, delAccMsgList, delMsgList, delAcctTimestamp);
				
				this.app.getMessageFacade().addMessages(tempAccMsgList, tempUin);
				// 删除注销帐号对应的文件
				String robotReadHistory = this.app.getFilePath(1, delAccountUin, 0);
				if(!TextUtils.isEmpty(robotReadHistory)) {
					FileUtils.deleteFile(robotReadHistory);
				}
				this.app.getFilePath(1, delAccountUin, 0);
			}
		}
		catch(Exception e)
		{
			this.logDebug("mergeContactsMsg2Friend exception: " + e.getMessage());
		}
		
		// Runs after both the normal path and the caught-exception path.
		manager.close();
		
		// The method returns false on every path, whether or not messages were moved.
		return false;
	}
	
	/**
	 * 把临时替代用户加入最近联系人列表并设置显示名称
	 * @param delAccountUin 注销用户号码
	 * @param tempAccount 临时替代用户
	 * @param tempAccMsgList 临时替代用户消息列表
	 */
	private void addTempAccountToRecentList(String delAccountUin, String tempAccount,
			ArrayList<MessageRecord> tempAccMsgList)
	{	
		// No recent entry is created when no message was copied.
		if(tempAccMsgList.size() != 0)
		{
			this.logDebug("tempAccMsgList, size:" + tempAccMsgList.size());
			
			FriendsManager fm = (FriendsManager) this.app.getManager(47);
			RecentUserProxy proxy = this.app.getProxyManager().getRecentUserProxy();
			
			if(fm != null)
			{
				// A temporary entry is created only if the deleted uin already has a recent entry.
				// Only troopUin and type are copied from it, and the uin is replaced.
				RecentUser item = proxy.findRecentUser(delAccountUin, DelAccountsManager.defaultType);
				if(item != null)
				{
					
					RecentUser user = new RecentUser();
					copyRecentUserFields(user, item);
					user.uin = tempAccount;
					
					{
						
						OrgModel current = (OrgModel)app.getManager(68);
						
						boolean isDelAccount = current.isTempUin(delAccountUin);
						if(isDelAccount)
						{
							Member member = current.findMember(delAccountUin);
							if(member != null)
							{
								// Same name rule and suffix as in handleDelAccount, applied only
								// when OrgModel reports the uin and the member is found.
								user.displayName = !TextUtils.isEmpty(member.getDisplayName()) ? member.getDisplayName() : member.getName();
								user.displayName = user.displayName + "(\u8be5\u7528\u6237\u5df2\u88ab\u5220\u9664)";
							}
						}
					}	
					
					// The list is sorted in place, so addMessages in moveDelAccountMessages later
					// receives it in this same order.
					Collections.sort(tempAccMsgList, new MessageTimeComparator(this));
					user.lastmsgtime = tempAccMsgList.get(0).time;
					
					if (QLog.isColorLevel()) {
						QLog.d(TAG,2,"Add temp account to RecentUserList, UIN:" + tempAccount + " displayName:" + user.displayName);
					}
					
					proxy.saveRecentUser(user);
				}
			}
		}
	}

	private void clearDelAccountMsgs(String delAccountUin, MsgProxy msgProxy,
										ArrayList<MessageRecord> delAccMsgList,
										ArrayList<MessageRecord> delMsgList,
										long delAcctTimestamp) {

		this.logDebug("clearDelAccountMsgList: delAccMsgList.size()=" + delAccMsgList.size() +
				"delMsgList.size()=" + delMsgList.size());
		
		// When every listed message was copied, the whole history is cleared; otherwise messages
		// from 0 to delAcctTimestamp are removed. Example: 10 listed, all older, gives 10 and 10,
		// so the history is cleared. 10 listed with 3 at or after the time gives 7 against 10, so
		// the time range is removed. An empty list also takes the time-range path.
		if(delMsgList.size() != 0 && (delAccMsgList.size() == delMsgList.size()))
		{
			this.app.getMessageFacade().clearHistory(delAccountUin, DelAccountsManager.defaultType);
			
			this.logDebug("Clear history of UIN:" + delAccountUin);
		}
		else
		{
			this.app.getMsgProxy(DelAccountsManager.defaultType).removeMessagesByTime(delAccountUin, DelAccountsManager.defaultType, 0, delAcctTimestamp);
			this.logDebug("CLEAR the msgs if msg time <= " + String.valueOf(delAcctTimestamp) + " Done!");
		}
	}

	/**
	 * 复制消息
	 * @param delAccountUin 注销用户号码
	 * @param tempAccount 临时替代用户
	 * @param msgProxy 消息处理器
	 * @param delAccMsgList 注销用户的消息列表
	 * @param tempAccMsgList 临时替代用户的消息列表 
	 */
	private void copyMsgsToTempUin(String delAccountUin, String tempAccount,
			long timestamp, MsgProxy msgProxy, ArrayList<MessageRecord> delAccMsgList, ArrayList<MessageRecord> tempAccMsgList,
			ArrayList<MessageRecord> delMsgList)
	{
		this.logDebug("delAccMsgList, size:" + delAccMsgList.size());					
		
		for(MessageRecord msg : delAccMsgList)
		{
			this.logDebug(" msg: " + msg.msg + " time:" + String.valueOf(msg.time) + " senderuin:" + msg.senderuin + " timestamp:" + timestamp);
			// Only messages strictly older than the deletion time are copied. With a timestamp of
			// 1000, a message at 999 moves and one at 1000 stays.
			if(msg.time >= timestamp)
			{
				continue;
			}
			
			// A fresh record of the same msgtype gets only the base fields, then is retargeted to
			// the temporary uin.
			MessageRecord dest = MessageRecordFactory.create(msg.msgtype);
			MessageRecord.copyMessageRecordBaseField(dest, msg);
			dest.frienduin = tempAccount;
			// The sender is rewritten only when it was the deleted uin; other senders are kept.
			if(dest.senderuin.equals(delAccountUin)) {
				dest.senderuin = tempAccount;
			}
			tempAccMsgList.add(dest);
			// delMsgList keeps the originals in step with tempAccMsgList, so clearDelAccountMsgs
			// can compare its size with the full list.
			delMsgList.add(msg);
			
			this.logDebug("MOVE msg: " + msg.msg + " time:" + String.valueOf(msg.time) + " senderuin:" + msg.senderuin + " to tempuin:" + tempAccount + " Done!");
		}
	}

	/**
	 * Only troopUin and type are carried over; the caller sets uin, and other fields keep their
	 * defaults.
	 */
	void copyRecentUserFields(RecentUser dst, RecentUser src)
	{
		dst.troopUin = src.troopUin;
		dst.type = src.type;
	}
	
	private long loadTempUinTag() {
		SharedPreferences sp = this.app.getApplication().
				getSharedPreferences("bmqq_org_" + app.getAccount(), Context.MODE_PRIVATE);

		return sp.getLong(DelAccountsManager.TEMP_UIN_TAG_KEY, 5000L);
	}

	public void saveTempUinTag() {
		SharedPreferences sp = this.app.getApplication().
				getSharedPreferences("bmqq_org_" + app.getAccount(), Context.MODE_PRIVATE);
		sp.edit().putLong(DelAccountsManager.TEMP_UIN_TAG_KEY, this.currentTempUin).
							commit();
	}
	
	public void saveUinDisplayName(String uin, String displayName) {
		SharedPreferences sp = this.app.getApplication().
				getSharedPreferences("bmqq_org_" + app.getAccount(), Context.MODE_PRIVATE);

		sp.edit().putString(uin, displayName).
							commit();
		
		QLog.d(TAG,2, uin + " " + displayName);

	}
	

	/**
	 * Rejects null or empty uin arrays and time arrays shorter than the uin array; extra time
	 * entries are ignored. Uin j is posted with what 0 and time tsList[j].
	 */
	private void enqueueDelAccounts(long uidList[], long tsList[])
	{
		if(uidList == null || uidList.length <= 0 || tsList == null || tsList.length < uidList.length) {
			return;
		}
		
		Message toSend;
		Bundle data;
		for(int j = 0; j < uidList.length; j++) {
			toSend = this.handler.obtainMessage();
			toSend.what = 0;
			
			data = new Bundle();
			data.putLong(DelAccountsManager.UIN_KEY, uidList[j]);
			data.putLong(DelAccountsManager.TS_KEY, tsList[j]);

			toSend.setData(data);
			
			this.handler.sendMessage(toSend);
		}

		// OrgModel deletion is requested right after posting, so it may run before the handler has
		// processed the posted messages.
		this.deleteAccounts(uidList);
	}
	
	public static QQAppInterface getApp(DelAccountsManager obj)
	{
		return obj.app;
	}
	
	public static void stopRefresh(DelAccountsManager obj)
	{
		obj.stopRefreshTimer();
	}
	
	public static void logDebugFor(DelAccountsManager obj, String msg)
	{
		obj.logDebug(msg);
	}
	
	/**
	 * Package-private bridge that lets the observer reach the private enqueueDelAccounts.
	 */
	static void enqueueDelAccountsFor(DelAccountsManager obj, long uidList[], long tsList[])
	{
		obj.enqueueDelAccounts(uidList, tsList);
	}

	private void logDebug(String msg) {
		// Messages are built by callers even when this check then drops them.
		if(QLog.isColorLevel()) {
			QLog.d(DelAccountsManager.TAG, 2, msg);
		}
	}
	
	/**
	 * Range check against the counter, upper bound included. With currentTempUin at 5003, uins
	 * 5000 to 5003 count as temporary and 4999 does not; strings containing non-digits return
	 * false.
	 */
	public boolean isTempUin(String uin) {
		if(TextUtils.isDigitsOnly(uin)) {
			long lUin = Long.valueOf(uin).longValue();
			return (lUin >= 5000L) && (lUin <= this.currentTempUin);
		}
		
		return false;
	}
	
	/**
	 * Returns its argument unchanged after storing it in the shared static field.
	 */
	public static long setLastBatchTime(long lastBatchTime) {
		DelAccountsManager.lastBatchTime = lastBatchTime;
		return lastBatchTime;
	}
	
	/**
	 * Synchronized, and unlike enqueueDelAccounts it gives every uin the same timestamp. Posting
	 * and OrgModel deletion work as in enqueueDelAccounts, and a timer is then armed.
	 */
	public synchronized void queueDelAccounts(long uidList[], long tsList) {
		if(uidList == null || uidList.length <= 0) {
			return;
		}
		
		Message toSend;
		Bundle data;
		for(int j = 0; j < uidList.length; j++) {
			toSend = this.handler.obtainMessage();
			toSend.what = 0;
			
			data = new Bundle();
			data.putLong(DelAccountsManager.UIN_KEY, uidList[j]);
			data.putLong(DelAccountsManager.TS_KEY, tsList);

			toSend.setData(data);
			
			this.handler.sendMessage(toSend);
		}

		this.deleteAccounts(uidList);
		
		long lastTime = System.currentTimeMillis();
		if(0 == DelAccountsManager.lastBatchTime) {
			DelAccountsManager.lastBatchTime = lastTime;
			this.startRefreshTimer();
		}
		
		// The comparison is with the first batch time, since lastBatchTime is set only once. A
		// first batch at T starts the timer and restarts it at once; a batch at T+3000 restarts
		// it; a batch at T+6000 leaves the timer alone.
		if(lastTime - lastBatchTime < 5000) {
			this.stopRefreshTimer();
			this.startRefreshTimer();
		}
	}

	/**启动刷新组织架构的定时器*/
	private void startRefreshTimer() {
		this.logDebug("start Timer to refresh organization for del accounts");
		// Existing instances are reused. A task that is already scheduled cannot be scheduled
		// again, so a restart goes through stopRefreshTimer first, as queueDelAccounts does.
		if(null == this.refreshTimer) {
			this.refreshTimer = new Timer();
		}
		
		if(null == this.refreshTask) {
			this.refreshTask = new RefreshTimerTask(this);
		}
		// One-shot run 5000 ms after scheduling.
		if(this.refreshTimer != null && this.refreshTask != null)
			this.refreshTimer.schedule(this.refreshTask, 5000);
	}
	private void stopRefreshTimer() {
		{
			this.logDebug("stop Timer to refresh organization for del accounts");
			
			if(this.refreshTimer != null)
			{
				// Cancelling ends the timer's thread. Both fields are cleared so the next start
				// builds new instances.
				this.refreshTimer.cancel();
				this.refreshTimer = null;
			}
			if(null != refreshTask) {
				this.refreshTask.cancel();
				this.refreshTask = null;
			}
		}
	}
}
