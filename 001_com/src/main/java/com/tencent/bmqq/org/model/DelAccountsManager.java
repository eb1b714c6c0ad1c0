/*
 * Turns reported account deletions into local cleanup. Each deleted uin gets a temporary uin
 * counted up from 5000. Its one-to-one messages older than the deletion time are copied under that
 * uin, with a recent-contact entry and a saved display name, and its sender uin in discussion and
 * troop tables is rewritten. Fetch results come in through the observer and pushes through
 * handleDelAccounts. Both queue one delete message per uin, then one refresh message on a
 * sub-thread handler, so the uins are removed from the OrgModel last. The counter, temp names and
 * last fetch time are kept in per-account preferences named "bmqq_org_" plus the current uin.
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class DelAccountsManager {

	private static final String TAG = DelAccountsManager.class.getSimpleName();

	/**
	 * Next temp uin to hand out: loaded in the constructor, then incremented and saved after each
	 * handled deletion, so each deleted account gets its own uin.
	 */
	private long currentTempUin = 5000;
	private final QQAppInterface app;

	private static final int MSG_DEL_ACCOUNT = 0;
	private static final int MSG_REFRESH_DEL_ACCOUNTS = 1;

	private Timer refreshTimer = null;

	private TimerTask refreshTask = null;

	/**
	 * Bound to the sub thread's looper, so deletion and refresh messages run one at a time, in the
	 * order sent, off the caller's thread.
	 */
	private Handler handler = new Handler(ThreadManager.getSubThread().getLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DEL_ACCOUNT:
				Bundle bundle = msg.getData();
				long uin = bundle.getLong(KEY_UIN);
				long timestamp = bundle.getLong(KEY_TIMESTAMP);
				handleDelAccount(uin, timestamp);
				break;
			case MSG_REFRESH_DEL_ACCOUNTS:
				refreshDelAccounts((long[]) msg.obj);
				break;
			}
		}
	};

	// 记录第一次收到被删账号的本地时间, 与其间隔小于5秒时重新开启刷新通讯录的timer
	private static long firstDelAccountTime = 0;

	/**
	 * Registers the observer so fetch results reach this instance, then restores the counter saved
	 * for the current account.
	 */
	public DelAccountsManager(QQAppInterface app) {
		this.app = app;
		this.observer = new DelAccountsManager$DelAccountsObserver(this);
		this.app.addObserver(observer);
		currentTempUin = loadCurrentTempUin();
	}

	public static long setFirstDelAccountTime(long time) {
		firstDelAccountTime = time;
		return time;
	}

	/**
	 * When nothing is stored (0), falls back to the current server time instead of 0.
	 */
	public long getLastDelAccountsTime() {
		SharedPreferences prf = app.getApplication().getSharedPreferences("bmqq_org_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
		long lastDelAccountsTime = prf.getLong("last_del_accounts_timestamp", 0);
		if (lastDelAccountsTime == 0) {
			lastDelAccountsTime = MessageCache.getServerTime();
		}
		return lastDelAccountsTime;
	}

	public void setLastDelAccountsTime(long ts) {
		SharedPreferences prf = app.getApplication().getSharedPreferences("bmqq_org_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
		prf.edit().putLong("last_del_accounts_timestamp", ts).commit();
	}

	/**
	 * The current account's own uin is ignored. For a licensed member a display name is first
	 * saved under the temp uin. Messages are then moved and senders rewritten, and only after that
	 * is the counter advanced and saved, so every step of one deletion uses the same temp uin.
	 */
	public void handleDelAccount(long uin, long timestamp) {

		log("handleDelAccount: uin=" + uin + " timestamp=" + timestamp);

		// 保证自己的uin不能在被删列表中
		if (uin == Long.valueOf(app.getCurrentAccountUin())) {
			return;
		}

		OrgModel model = (OrgModel) app.getManager(68);

		// 对于属于组织架构的被删账号，需要在其被删前把自己的账号记录到临时帐号里面
		if (model.isLicensedUin(String.valueOf(uin))) {
			Member m = model.getMemberByUin(String.valueOf(uin));
			String name = null;
			if (m != null) {
				if (!TextUtils.isEmpty(m.getName()))
					name = m.getName();
				else
					name = m.getAlias();
				// The name is the member's name or, when that is empty, its alias, plus a
				// deleted-user suffix; nothing is saved when the member is not found.
				name = name + "(该用户已被删除)";
				saveTempAccountName(String.valueOf(currentTempUin), name);
			}
		}

		mergeTempAccountToFriend(String.valueOf(uin), String.valueOf(currentTempUin), timestamp);
		updateMsgSenderUin(String.valueOf(uin), String.valueOf(currentTempUin));
		currentTempUin++;
		saveCurrentTempUin();
	}

	/** A push told that the accounts were deleted at the time: as handleDelAccounts. */
	public void recycle(long[] uins, long ts) {
		handleDelAccounts(uins, ts);
	}

	/** The time of the last deleted accounts fetched, from which the next fetch asks. */
	public long getLastTimestamp() {
		return getLastDelAccountsTime();
	}

	/**
	 * Queued after a batch's delete messages, so it runs once they have been handled.
	 */
	public void refreshDelAccounts(long[] uins) {
		((OrgModel) app.getManager(68)).removeMembers(uins);
	}

	/**
	 * Discussions are updated before troops, each in its own transaction; any exception escaping
	 * either one is swallowed here.
	 */
	public void updateMsgSenderUin(String fromUin, String toUin) {
		try {
			updateDiscussionSenderUin(fromUin, toUin);
			updateTroopSenderUin(fromUin, toUin);
		} catch (Exception ex) {

		}
	}

	/**
	 * Inside one transaction, rewrites senderuin in every discussion message table (type 3000) and
	 * evicts the MsgPool cache of each table that was updated. An exception skips the commit;
	 * finally always ends the transaction and closes the manager.
	 */
	public void updateDiscussionSenderUin(String fromUin, String toUin) {
		EntityManager manager = app.getEntityManagerFactory().createEntityManager();
        manager.getTransaction().begin();
        try {
			Iterator iterator = ((DiscussionManager) this.app.getManager(49)).getDiscussionList().iterator();
			while(iterator.hasNext()) {
				String discUin = ((DiscussionInfo) iterator.next()).uin;
				String tableName = MessageRecord.getTableName(discUin, 3000);
				ContentValues values = new ContentValues();
				values.put("senderuin", toUin);
                if(manager.update(tableName, values, "senderuin=?", new String[]{fromUin})) {
					MsgPool.getInstance().getCache().remove(MsgProxy.makeKey(discUin, 3000));
					if(QLog.isColorLevel()) {
						QLog.d(TAG, 2, "Disc table updated " + tableName);
					}
				}
			}

            manager.getTransaction().commit();
		} catch (Exception ex) {
            return;
		} finally {
            manager.getTransaction().end();
            manager.close();
		}
	}

	/**
	 * Same as the discussion update, but the troop list is read from the TroopInfo table, and the
	 * tables are type 1.
	 */
	public void updateTroopSenderUin(String fromUin, String toUin) {
		EntityManager manager = app.getEntityManagerFactory().createEntityManager();
        manager.getTransaction().begin();
        try {
			ArrayList<Entity> troops = (ArrayList<Entity>) manager.query(TroopInfo.class, false, null, null, null, null, null, null);
			Iterator<Entity> iterator = troops.iterator();
			while(iterator.hasNext()) {
				String troopUin = ((TroopInfo) iterator.next()).troopuin;
				String tableName = MessageRecord.getTableName(troopUin, 1);
				ContentValues values = new ContentValues();
				values.put("senderuin", toUin);
                if(manager.update(tableName, values, "senderuin=?", new String[]{fromUin})) {
					MsgPool.getInstance().getCache().remove(MsgProxy.makeKey(troopUin, 1));
					if(QLog.isColorLevel()) {
						QLog.d(TAG, 2, "Troop table updated " + tableName);
					}
				}
			}

            manager.getTransaction().commit();
		} catch (Exception ex) {
            return;
		} finally {
            manager.getTransaction().end();
            manager.close();
		}
	}

	/**
	 * 把被删帐号的消息移动到到临时帐号 (被删帐号的消息表存在或被删帐号的消息记录不为空时)
	 */
	public boolean mergeTempAccountToFriend(String delUin, String tempUin, long timestamp) {
		EntityManager manager = app.getEntityManagerFactory().createEntityManager();
		String tableName = MessageRecord.getTableName(delUin, 0);
		try {
			boolean isTableExist = manager.tableExists(tableName);
			log("createTempAccountForDelAccount: tableExisted=" + isTableExist);

			MsgProxy proxy = app.getMsgProxy(0);

			// 得到被删账号的历史消息记录
			ArrayList<MessageRecord> delAccMsgList = (ArrayList<MessageRecord>) proxy.getMsgList(delUin, 0);
			log("createTempAccountForDelAccount: delAccMsgList=" + delAccMsgList + (delAccMsgList != null ? "  size=" + delAccMsgList.size() : "delAccMsgList is empty!"));

			if (!isTableExist && (delAccMsgList == null || delAccMsgList.size() == 0))
				return false;

			ArrayList<MessageRecord> tempAccMsgList = new ArrayList<MessageRecord>();
			// 已移动到临时帐号的原消息
			ArrayList<MessageRecord> delMsgList = new ArrayList<MessageRecord>();
			// The order matters: moving fills both lists, and the next two steps read them.
			// Example: messages at 100, 200 and 300 with timestamp 250 move two; 2 != 3, so only
			// messages up to 250 are deleted. With timestamp 400 all three move, and the whole
			// history is cleared.
			moveDelAccountMsgs(delUin, tempUin, timestamp, proxy, delAccMsgList, tempAccMsgList, delMsgList);
			addTempAccountToRecentUsers(delUin, tempUin, tempAccMsgList);
			clearDelAccountMsgs(delUin, proxy, delAccMsgList, delMsgList, timestamp);

			// 添加移动过去的消息记录
			app.getMessageFacade().addMessages(tempAccMsgList, tempUin);
			String imgCachePath = app.getCachePath(1, delUin, 0);
			if (!TextUtils.isEmpty(imgCachePath)) {
				FileUtils.deleteFile(imgCachePath);
			}

			app.clearCachePath(1, delUin, 0);

		} catch (Exception e) {
			// A failure is only logged; steps already done are not undone.
			log("mergeContactsMsg2Friend exception: " + e.getMessage());
		} finally {
			manager.close();
		}
		return false;
	}

	/**
	 * Adds an entry only when messages were moved and the deleted uin already had a one-to-one
	 * recent entry. The display name is set only for licensed members found in the OrgModel.
	 */
	private void addTempAccountToRecentUsers(String delUin, String tempUin, ArrayList<MessageRecord> tempAccMsgList) {
		if (tempAccMsgList.size() == 0)
			return;
		log("tempAccMsgList, size:" + tempAccMsgList.size());

		FriendsManager manager = (FriendsManager) app.getManager(47);
		RecentUserProxy proxy = app.getProxyManager().getRecentUserProxy();

		if (manager != null) {
			RecentUser ru = proxy.findRecentUser(delUin, 0);
			if (ru != null) {
				RecentUser tempru = new RecentUser();
				copyRecentUserFields(tempru, ru);
				tempru.uin = tempUin;
				OrgModel model = (OrgModel) app.getManager(68);
				if (model.isLicensedUin(delUin)) {
					Member m = model.getMemberByUin(delUin);
					if (m != null) {
						if (!TextUtils.isEmpty(m.getName()))
							tempru.displayName = m.getName();
						else
							tempru.displayName = m.getAlias();
						tempru.displayName = tempru.displayName + "(该用户已被删除)";
					}
				}
				// Sort before get the last
				Collections.sort(tempAccMsgList, new Comparator<MessageRecord>() {
					@Override
					public int compare(MessageRecord lhs, MessageRecord rhs) {
						if (lhs.time > rhs.time)
							return -1;
						else if (lhs.time < rhs.time)
							return 1;
						else
							return 0;
					}
				});
				// After the descending sort, index 0 is the newest message; the list is non-empty
				// because of the size check above.
				tempru.lastmsgtime = tempAccMsgList.get(0).time; // It is the last time that this user send the msg to Me.
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "Add temp account to RecentUserList, UIN:" + tempUin + " displayName:" + tempru.displayName);
				proxy.saveRecentUser(tempru);
			}
		}
	}

	/**
	 * If nothing was moved, or only some messages were, messages up to timestamp are deleted and
	 * newer ones kept; when every loaded message was moved, the whole history is cleared.
	 */
	private void clearDelAccountMsgs(String delUin, MsgProxy proxy, ArrayList<MessageRecord> delAccMsgList, ArrayList<MessageRecord> delMsgList, long timestamp) {
		log("clearDelAccountMsgList: delAccMsgList.size()=" + delAccMsgList.size() + "delMsgList.size()=" + delMsgList.size());
		if (delMsgList.size() == 0 || delAccMsgList.size() != delMsgList.size()) {
			app.getMsgProxy(0).deleteMsgsInTimeRange(delUin, 0, 0, timestamp);
			log("CLEAR the msgs if msg time <= " + String.valueOf(timestamp) + " Done!");
		} else {
			app.getMessageFacade().clearHistory(delUin, 0);
			log("Clear history of UIN:" + delUin);
		}
	}

	/**
	 * Copies only messages strictly older than timestamp, each as a new record of the same type
	 * with frienduin set to the temp uin; senderuin changes only when it was the deleted uin.
	 * Originals go to delMsgList so the caller can check whether all were moved.
	 */
	private void moveDelAccountMsgs(String delUin, String tempUin, long timestamp, MsgProxy proxy, ArrayList<MessageRecord> delAccMsgList, ArrayList<MessageRecord> tempAccMsgList,
			ArrayList<MessageRecord> delMsgList) {
		log("delAccMsgList, size:" + delAccMsgList.size());
		for (MessageRecord msg : delAccMsgList) {
			log(" msg: " + msg.msg + " time:" + String.valueOf(msg.time) + " senderuin:" + msg.senderuin + " timestamp:" + timestamp);
			if (msg.time < timestamp) {
				MessageRecord newMsg = MessageRecordFactory.createByMsgType(msg.msgtype);
				MessageRecord.copyMessageRecordBaseField(newMsg, msg);
				newMsg.frienduin = tempUin;
				if (newMsg.senderuin.equals(delUin)) {
					newMsg.senderuin = tempUin;
				}
				tempAccMsgList.add(newMsg);
				delMsgList.add(msg);
				log("MOVE msg: " + msg.msg + " time:" + String.valueOf(msg.time) + " senderuin:" + msg.senderuin + " to tempuin:" + tempUin + " Done!");
			}
		}
	}

	/**
	 * Copies only troopUin and type; dest's other fields keep their defaults.
	 */
	void copyRecentUserFields(RecentUser dest, RecentUser src) {
		dest.troopUin = src.troopUin;
		dest.type = src.type;

	}

	/**
	 * 5000 when no counter has been saved for the current account.
	 */
	private long loadCurrentTempUin() {
		SharedPreferences prf = app.getApplication().getSharedPreferences("bmqq_org_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
		return prf.getLong(KEY_CURRENT_TEMP_UIN, 5000L);
	}

	public void saveCurrentTempUin() {
		SharedPreferences prf = app.getApplication().getSharedPreferences("bmqq_org_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
		prf.edit().putLong(KEY_CURRENT_TEMP_UIN, currentTempUin).commit();
	}

	/**
	 * The temp uin itself is the key, in the same file as the counter.
	 */
	public void saveTempAccountName(String uin, String name) {
		SharedPreferences prf = app.getApplication().getSharedPreferences("bmqq_org_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
		prf.edit().putString(uin, name).commit();
		QLog.d(TAG, 2, uin + " " + name);

	}

	private static final String KEY_CURRENT_TEMP_UIN = "current_temp_uin_tag";
	private static final String KEY_UIN = "uin";
	private static final String KEY_TIMESTAMP = "ts";

	/**
	 * Queues nothing unless uins is non-empty and there are at least as many times as uins; extra
	 * times are ignored.
	 */
	private void sendDelAccountMessages(long[] delUins, long[] delTimes) {
		if (delUins != null && delUins.length > 0 && delTimes != null && delTimes.length >= delUins.length) {
			for (int i = 0; i < delUins.length; i++) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_DEL_ACCOUNT;
				Bundle bundle = new Bundle();
				bundle.putLong(KEY_UIN, delUins[i]);
				bundle.putLong(KEY_TIMESTAMP, delTimes[i]);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			// 这里是一次接收到的这些消息，因此可以直接刷新一次通讯录即可
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_DEL_ACCOUNTS, delUins));
		}
	}

	/**
	 * These static methods let the observer and the timer task reach private members.
	 */
	static void sendDelAccountMessagesFor(DelAccountsManager manager, long[] delUins, long[] delTimes) {
		manager.sendDelAccountMessages(delUins, delTimes);
	}

	/**
	 * True for a digits-only uin from 5000 up to currentTempUin inclusive: with the counter at
	 * 5004, "5003" is true and "4999" is false.
	 */
	public boolean isTempUin(String uin) {
		if (TextUtils.isDigitsOnly(uin)) {
			long l = Long.valueOf(uin);
			if (l >= 5000 && l <= currentTempUin) {
				return true;
			}
		}
		return false;
	}

	private final DelAccountsManager$DelAccountsObserver observer;

	public static void logDebug(DelAccountsManager manager, String msg) {
		manager.log(msg);
	}

	/**
	 * Like sendDelAccountMessages, but every uin shares ts; null or empty input does nothing.
	 * Synchronized, so concurrent batches and timer changes do not interleave.
	 */
	public synchronized void handleDelAccounts(long[] uins, long ts) {
		if(uins == null || uins.length <= 0)
			return;
		
		for(int i = 0; i < uins.length; i++){
			Message msg = handler.obtainMessage();
			msg.what = MSG_DEL_ACCOUNT;
			Bundle bundle = new Bundle();
			bundle.putLong(KEY_UIN, uins[i]);
			bundle.putLong(KEY_TIMESTAMP, ts);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		// 这里是一次接收到的这些消息，因此可以直接刷新一次通讯录即可
		handler.sendMessage(handler.obtainMessage(MSG_REFRESH_DEL_ACCOUNTS, uins));

		// 启动一个timer来在5秒后应用通讯录的改变, 间隔小于5秒时重新开始timer
		long checkTime = System.currentTimeMillis();
		// firstDelAccountTime is set here only while it is 0. Calls within 5000 ms of it restart
		// the timer, so its delay counts from the latest such call; later calls leave the timer
		// alone.
		if (firstDelAccountTime == 0) {
			firstDelAccountTime = checkTime;
			startRefreshTimer();
		}
		if (checkTime - firstDelAccountTime < 5000L) {
			stopRefreshTimer();
			startRefreshTimer();
		}
	}

	/**
	 * Schedules a single run after 5000 ms; when it fires, the task drops every delete message
	 * still waiting on the handler and then stops the timer.
	 */
	private void startRefreshTimer() {
		log("start Timer to refresh organization for del accounts");
		if (this.refreshTimer == null)
			this.refreshTimer = new Timer();
		if (this.refreshTask == null) {
			this.refreshTask = new TimerTask() {
				@Override
				public void run() {
					handler.removeMessages(MSG_DEL_ACCOUNT);
					stopTimerFor(DelAccountsManager.this);
				}
			};
		}
		if (this.refreshTimer != null && this.refreshTask != null)
			this.refreshTimer.schedule(this.refreshTask, 5000L);
	}

	public static void stopTimerFor(DelAccountsManager manager) {
		manager.stopRefreshTimer();
	}

	public static QQAppInterface getApp(DelAccountsManager manager) {
		return manager.app;
	}

	/**
	 * Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again; the next
	 * start creates new ones.
	 */
	private void stopRefreshTimer() {
		log("stop Timer to refresh organization for del accounts");
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
		if (this.refreshTask != null) {
			this.refreshTask.cancel();
			this.refreshTask = null;
		}
	}

	private void log(String text) {
		if (QLog.isColorLevel()) {
			QLog.d(TAG, 2, text);
		}
	}
}
