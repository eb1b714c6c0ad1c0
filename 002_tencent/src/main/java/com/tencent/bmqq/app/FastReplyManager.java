/*
 * Keeps quick-reply data in memory and in the database. Plain-text reply groups are parsed from
 * XML. Picture-text items are cached by id, and the groups holding them are cached by group id.
 * addPicTextToGroup attaches each item to its group and creates a missing group on the way; group
 * ids of zero or less all fold to group 0. getGroupPicTexts loads both caches from the database
 * once, guarded by groupsLoaded, while the add, delete and sync methods change cache and database
 * together, several inside one EntityTransaction. The two Md5 methods build fingerprints from
 * cached ids and times.
 */
package com.tencent.bmqq.app;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.tencent.bmqq.data.CrmReplyGroupPicText;
import com.tencent.bmqq.data.CrmReplyGroupText;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityTransaction;
import com.tencent.open.base.MD5Utils;
import com.tencent.qphone.base.util.QLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import mqq.manager.Manager;

import org.xml.sax.InputSource;

import tencent.im.cs.cmd0x6ff.subcmd0x511$OneStructMsg;

public class FastReplyManager implements Manager {
	static final String TAG = "FastReplyManager";
	
	private static final String DEFAULT_GROUP_NAME = "默认分组";
	private static final String GREETING_ITEM = "您好，请问有什么可以帮到您？";
	private static final String AWAY_ITEM = "我有事离开一下，马上回来，请稍候。";
	private static final String FAREWELL_ITEM = "感谢您的惠顾，欢迎下次光临，再见。";
	private QQAppInterface app;
	private EntityManager entityManager;
	/**
	 * Null until getReplyTexts or parseReplyTexts fills it; getReplyTexts treats null as not yet
	 * loaded.
	 */
	private List replyTexts = null;

	private LongSparseArray groupPicTexts = null;    //key is groupId
	private LongSparseArray picTexts = null;         //key is id

	/**
	 * Set once getGroupPicTexts has run loadPicTextsFromDb, after which later calls use the
	 * caches; nothing in this class sets it back to false, so clearPicTexts does not cause a
	 * reload.
	 */
	private boolean groupsLoaded = false;

	public FastReplyManager(QQAppInterface app) {
		this.app = app;
		entityManager = app.a().createEntityManager();
		picTexts = new LongSparseArray<CrmReplyPicText>();
		groupPicTexts = new LongSparseArray<CrmReplyGroupPicText>();
	}

	@Override
	public void onDestroy() {
		if (QLog.isColorLevel())
			QLog.d(TAG, 2, "FastReplyManager onDestory");
		entityManager.a();
	}

	/**
	 * Folds groupId of zero or below to 0, so groupId -1 and 0 share one group. A missing group is
	 * built from the item's groupName, with the fixed fallback name for group 0 when the item has
	 * none. That group is cached and passed to updateGroupPicTextInDb before the item is added.
	 */
	private void addPicTextToGroup(CrmReplyPicText item) {
		int groupId = item.groupId;
		if (groupId <= 0) {
			groupId = 0;
		}
		CrmReplyGroupPicText group = (CrmReplyGroupPicText) groupPicTexts.get(groupId);
		if (group == null) {
			group = new CrmReplyGroupPicText();
			group.id = groupId;
			if (groupId == 0 && TextUtils.isEmpty(item.groupName)) {
				group.name = "未分组";
			} else {
				group.name = item.groupName;
			}
			groupPicTexts.put(groupId, group);
			updateGroupPicTextInDb(group);
		}
		group.addItem(item);
		groupPicTexts.put(groupId, group);
	}

	private void addPicTextsToGroups(LongSparseArray items) {
		if (items != null) {
			for (int i = 0, len = items.size(); i < len; i++) {
				addPicTextToGroup((CrmReplyPicText) items.valueAt(i));
			}
		}
	}

	/**
	 * Replaces groupPicTexts with the group rows from entityManager.a, then rebuilds picTexts from
	 * the item rows. Each item goes through addPicTextToGroup, so an item whose group row is
	 * absent gets a group created. If the group query gives null, both caches stay as they were.
	 */
	private void loadPicTextsFromDb() {
		List groups = entityManager.a(CrmReplyGroupPicText.class);
		if (groups != null) {
			groupPicTexts = new LongSparseArray<CrmReplyGroupPicText>(groups.size());
			CrmReplyGroupPicText group = null;
			for (Object obj : groups) {
				group = (CrmReplyGroupPicText) obj;
				if (group != null) {
					groupPicTexts.put(group.getId(), group);
				}
			}
			// Cleared before refilling so ids no longer in the database do not linger in the
			// cache.
			picTexts.clear();
			List items = entityManager.a(CrmReplyPicText.class);
			if (items != null) {
				CrmReplyPicText item = null;
				for (Object obj : items) {
					item = (CrmReplyPicText) obj;
					addPicTextToGroup(item);
					picTexts.put(item.id, item);
				}
			}
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "loadReplyPicTextFromDb empty");
		}
	}

	/**
	 * Joins id and modifyTime of each cached group in ascending key order with underscores,
	 * skipping group 0, and passes the string to MD5Utils.c. For example, groups 0, 3 at time 100
	 * and 5 at time 200 give 3_100_5_200. The result is upper-cased, and an absent cache yields an
	 * empty string.
	 */
	public String getGroupPicTextMd5() {
		String md5 = "";
		if (groupPicTexts != null) {
			StringBuilder sb = new StringBuilder();
			CrmReplyGroupPicText item;
			int id;
			int modifyTime;
			for (int i = 0, len = groupPicTexts.size(); i < len; i++) {
				item = (CrmReplyGroupPicText) groupPicTexts.valueAt(i);
				id = item.id;
				if (id == 0)    // 0是未分组id,不参与认证
					continue;
				modifyTime = item.modifyTime;
				sb.append(id);
				sb.append("_");
				sb.append(modifyTime);
				if (i < len - 1)
					sb.append("_");
			}
			md5 = MD5Utils.c(sb.toString());
		}
		return md5.toUpperCase();
	}

	/**
	 * Same scheme over every cached pic-text using id and updateTime, with no id skipped; items 7
	 * at time 10 and 9 at time 20 give 7_10_9_20.
	 */
	public String getPicTextMd5() {
		String md5 = "";
		if (picTexts != null) {
			StringBuilder sb = new StringBuilder();
			CrmReplyPicText item;
			int id, updateTime;
			for (int i = 0, len = picTexts.size(); i < len; i++) {
				item = (CrmReplyPicText) picTexts.valueAt(i);
				id = item.id;
				updateTime = item.updateTime;
				sb.append(id);
				sb.append("_");
				sb.append(updateTime);
				if (i < len - 1)
					sb.append("_");
			}
			md5 = MD5Utils.c(sb.toString());
		}
		return md5.toUpperCase();
	}

	/**
	 * A new id is cached and stored as given. For a known id the cached object is kept and
	 * updated: the name is taken only when the new one is non-empty, and modifyTime and createTime
	 * only when non-zero, so an update carrying zeros keeps the old times. The id is used as is,
	 * without the folding done in addPicTextToGroup.
	 */
	public void addGroupPicText(CrmReplyGroupPicText groupItem) {
		if (groupItem != null) {
			int groupId = groupItem.id;
			CrmReplyGroupPicText oldGroupItem = (CrmReplyGroupPicText) groupPicTexts.get(groupId);
			if (oldGroupItem == null) {
				groupPicTexts.put(groupId, groupItem);
				updateGroupPicTextInDb(groupItem);
			} else {
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "addReplyGroupPicText groupItem " + groupId + " is exist");
				if (!TextUtils.isEmpty(groupItem.name) && !oldGroupItem.name.equals(groupItem.name)) {
					oldGroupItem.name = groupItem.name;
				}
				if (groupItem.modifyTime != 0 && oldGroupItem.modifyTime != groupItem.modifyTime) {
					oldGroupItem.modifyTime = groupItem.modifyTime;
				}
				if (groupItem.createTime != 0 && oldGroupItem.createTime != groupItem.createTime) {
					oldGroupItem.createTime = groupItem.createTime;
				}
				groupPicTexts.put(groupId, oldGroupItem);
				updateGroupPicTextInDb(oldGroupItem);
			}
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "addReplyGroupPicText groupItem is null");
		}
	}

	/**
	 * Empties both pic-text caches and clears both pic-text tables in the database. The
	 * replyTexts cache is left as is.
	 */
	public void clearPicTexts() {
		picTexts.clear();
		groupPicTexts.clear();
		entityManager.b("delete from CrmReplyPicText");
		deleteGroupPicTextsFromDb();
	}

	private void deleteGroupPicTextsFromDb() {
		String sql = "delete from CrmReplyGroupPicText";
		entityManager.b(sql);
	}

	private void deleteGroupTextsFromDb() {
		String sql = "delete from CrmReplyGroupText";
		entityManager.b(sql);
	}

	/**
	 * Returns an empty string rather than null for an unknown group id.
	 */
	public String getGroupName(int groupId) {
		CrmReplyGroupPicText group = (CrmReplyGroupPicText) groupPicTexts.get(groupId);
		return group != null ? group.name : "";
	}
	
	public CrmReplyPicText getPicText(int id) {
		return (CrmReplyPicText) picTexts.get(id);
	}

	/**
	 * Assumes the item's group is cached. It is looked up by the groupId folded as when added.
	 */
	public void deletePicText(int id) {
		CrmReplyPicText item = (CrmReplyPicText) picTexts.get(id);
		if (item != null) {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, id + " is not exist in server deleteReplyPicText, so we should delete it");
			picTexts.remove(id);
			entityManager.b(item);
			CrmReplyGroupPicText groupItem = (CrmReplyGroupPicText) groupPicTexts.get(item.groupId <= 0 ? 0 : item.groupId);
			groupItem.removeItem(item);
		}
	}

	/**
	 * Syncs local pic-texts against a server list keyed by id and edits that list in place. A
	 * local item missing from the server is removed from picTexts, passed to entityManager.b and
	 * taken out of its folded group. A server entry whose update time equals the local updateTime
	 * is dropped from itemList. The remaining keys, new or changed ids, are returned; a null
	 * itemList gives an empty list.
	 */
	public List getChangedPicTextIds(SparseArray itemList) {
		List changedItemList;
		if (itemList != null) {
			EntityTransaction entityTransaction = entityManager.a();
			try {
				entityTransaction.a();
				for (int i = 0, len = picTexts.size(); i < len; i++) {
					CrmReplyPicText item = (CrmReplyPicText) picTexts.valueAt(i);
					int id = item.id;
					subcmd0x511$OneStructMsg serverItem = (subcmd0x511$OneStructMsg) itemList.get(id);
					if (serverItem == null) {
						if (QLog.isColorLevel())
							QLog.d(TAG, 2, id + " is not exist in server, so we should delete it");
						// Removing an entry shifts later entries down one index, so len and i both
						// step back and the next item is read at the same index.
						picTexts.remove(id);
						len--;
						i--;
						entityManager.b(item);
						CrmReplyGroupPicText groupItem = (CrmReplyGroupPicText) groupPicTexts.get(item.groupId <= 0 ? 0 : item.groupId);
						groupItem.removeItem(item);
					} else {
						if (serverItem.uint32_update_time.get() == item.updateTime) {
							if (QLog.isColorLevel())
								QLog.d(TAG, 2, id + " no change, so we needn't update");
							// Dropping unchanged entries leaves only ids that still need fetching.
							itemList.remove(id);
						}
					}
				}
				entityTransaction.c();
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "getChangeReplyPicText delete success");
			} catch (Exception e) {
				if (QLog.isColorLevel()) {
					QLog.e(TAG, 2, "getChangeReplyPicText delete fail", e);
				}
			} finally {
				entityTransaction.b();
			}
			// Ids are collected even when the loop above threw, so the result is whatever itemList
			// holds at that point.
			int len = itemList.size();
			changedItemList = new ArrayList(len);
			int id;
			for (int i = 0; i < len; i++) {
				id = itemList.keyAt(i);
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "We will get change item, id is " + id);
				changedItemList.add(id);
			}
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "resetReplyPicText itemList is null");
			changedItemList = new ArrayList(0);
		}
		return changedItemList;
	}

	/**
	 * Replaces the cached item with the same id. An empty incoming content keeps the old content.
	 * If the folded group id changed, the old object leaves its old group before addPicTextToGroup
	 * adds the new one, creating the target group if needed. For example, an item moving from
	 * groupId -1 to 4 leaves group 0 and joins group 4.
	 */
	public void addPicText(CrmReplyPicText item) {
		if (item != null) {
			int groupId = item.groupId;
			int id = item.id;
			CrmReplyPicText oldItem = (CrmReplyPicText) picTexts.get(id);
			if (oldItem != null && TextUtils.isEmpty(item.content)
					&& !TextUtils.isEmpty(oldItem.content)) {
				item.content = oldItem.content;
			}
			if (oldItem != null && (oldItem.groupId <= 0 ? 0 : oldItem.groupId) != (groupId <= 0 ? 0 : groupId)) {
				CrmReplyGroupPicText oldGroup = (CrmReplyGroupPicText) groupPicTexts.get(oldItem.groupId <= 0 ? 0 : oldItem.groupId);
				if (oldGroup != null) {
					oldGroup.removeItem(oldItem);
				}
			}
			picTexts.put(id, item);
			addPicTextToGroup(item);
			updatePicTextInDb(item);

			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "addReplyPicText add " + id + " success");
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "addReplyPicText item is null");
		}
	}

	private void updatePicTextInDb(CrmReplyPicText item) {
		if (item != null) {
			entityManager.b(item);
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "updatePicTextIntoDB item is null");
		}
	}

	private void updateGroupPicTextInDb(CrmReplyGroupPicText groupItem) {
		if (groupItem != null) {
			entityManager.b(groupItem);
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "updateGroupPicTextIntoDB groupItem is null");
		}
	}

	/**
	 * Runs addPicText for each item between the transaction calls; an exception is logged and the
	 * items after it are not added.
	 */
	public void addPicTextList(List itemList) {
		if (itemList != null) {
			EntityTransaction entityTransaction = entityManager.a();
			try {
				entityTransaction.a();
				for (Iterator iterator = itemList.iterator(); iterator.hasNext();) {
					CrmReplyPicText item = (CrmReplyPicText) iterator.next();
					addPicText(item);
				}
				entityTransaction.c();
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "addReplyPicText success");
			} catch (Exception e) {
				if (QLog.isColorLevel()) {
					QLog.e(TAG, 2, "addReplyPicText fail", e);
				}
			} finally {
				entityTransaction.b();
			}
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "addReplyPicText itemList is null");
		}
	}

	/**
	 * Replaces all groups. The cache and group rows are cleared and each given group is added.
	 * Group 0 is created with the fallback name when the list lacks it. Every cached pic-text is
	 * then reattached, which also creates groups for items whose group id was not in the list.
	 */
	public void addGroupPicTexts(List itemList) {
		if (itemList != null) {
			EntityTransaction entityTransaction = entityManager.a();
			try {
				entityTransaction.a();
				groupPicTexts.clear();
				deleteGroupPicTextsFromDb();
				boolean findDefaultGroup = false;
				for (Iterator iterator = itemList.iterator(); iterator.hasNext();) {
					CrmReplyGroupPicText groupItem = (CrmReplyGroupPicText) iterator.next();
					if (groupItem != null && groupItem.id == 0) {
						findDefaultGroup = true;
					}
					addGroupPicText(groupItem);
				}
				if (!findDefaultGroup) {
					CrmReplyGroupPicText group = new CrmReplyGroupPicText(0, "未分组", 0, 0);
					addGroupPicText(group);
				}
				addPicTextsToGroups(picTexts);
				entityTransaction.c();
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "addReplyGroupPicText success");
			} catch (Exception e) {
				if (QLog.isColorLevel()) {
					QLog.e(TAG, 2, "addReplyGroupPicText fail", e);
				}
			} finally {
				entityTransaction.b();
			}
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "addReplyGroupPicText itemList is null");
		}
	}

	/**
	 * Returns a new list on each call, in ascending id order, leaving out groups that have an
	 * empty name or id -1.
	 */
	public List getGroupPicTexts() {
		if (groupsLoaded) {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "getReplyGroupPicText load from cache");
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "getReplyGroupPicText load from db");
			loadPicTextsFromDb();
			if (groupPicTexts == null) {
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "getReplyGroupPicText db is empty");
				groupPicTexts = new LongSparseArray();
			}
			groupsLoaded = true;
		}
		List list = new ArrayList(groupPicTexts.size());
		for (int i = 0, len = groupPicTexts.size(); i < len; i++) {
			CrmReplyGroupPicText item = (CrmReplyGroupPicText) groupPicTexts.valueAt(i);
			int id = item.id;
			if (TextUtils.isEmpty(item.name) || id == -1) {
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "Group name is empty or group id is -1");
			} else {
				list.add(item);
			}
		}
		return list;
	}
	
	/**
	 * Loads once and caches the result in replyTexts. If the query gives null, a single default
	 * group with three stock replies is built in memory only. Rows read from the database each
	 * have initItemList called before use.
	 */
	public List getReplyTexts() {
		if (replyTexts == null) {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "getReplyText load from db");
			replyTexts = entityManager.a(CrmReplyGroupText.class);
			if (replyTexts == null) {
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "getReplyText db is empty, create default text list");
				replyTexts = new ArrayList();
				CrmReplyGroupText groupText = new CrmReplyGroupText(DEFAULT_GROUP_NAME);
				groupText.addItem(GREETING_ITEM);
				groupText.addItem(AWAY_ITEM);
				groupText.addItem(FAREWELL_ITEM);
				replyTexts.add(groupText);
			} else {
				for (Iterator iterator = replyTexts.iterator(); iterator.hasNext();) {
					CrmReplyGroupText textItem = (CrmReplyGroupText) iterator.next();
					textItem.initItemList();
				}
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "getReplyText load from db success");
			}
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "getReplyText load from cache");
		}
		return replyTexts;
	}

	/**
	 * Parses with a fresh handler and replaces the contents of replyTexts in place, so a list
	 * returned earlier by getReplyTexts sees the new groups. The clear happens only after a
	 * successful parse, so on any exception replyTexts keeps its old contents.
	 */
	private void parseReplyTexts(String replyText) {
		if (QLog.isColorLevel())
			QLog.d(TAG, 2, (new StringBuilder()).append("parseReplyText replyText: ").append(replyText).toString());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser sAXParser = factory.newSAXParser();
			FastReplyManager$FastReplyTextXmlParseHandler handler = new FastReplyManager$FastReplyTextXmlParseHandler();
			sAXParser.parse(new InputSource(new StringReader(replyText)), handler);
			if (replyTexts == null) {
				if (QLog.isColorLevel()) {
					QLog.d(TAG, 2, "parseReplyText textList is null");
				}
				replyTexts = new ArrayList();
			}
			replyTexts.clear();
			replyTexts.addAll(handler.getGroups());
		} catch (Exception e) {
			e.printStackTrace();
			if (QLog.isColorLevel())
				QLog.e(TAG, 2, "parseReplyText fail", e);
		}
	}

	/**
	 * A failed parse still runs the save, which then works on the previous list.
	 */
	public void updateReplyTexts(String replyText) {
		parseReplyTexts(replyText);
		saveReplyTextsToDb();
	}

	/**
	 * A null or empty list does nothing, so stored text groups are not emptied through this path.
	 * Otherwise the delete statement and then each group go through entityManager.b between the
	 * transaction calls.
	 */
	private void saveReplyTextsToDb() {
		if (replyTexts != null && replyTexts.size() > 0) {
			EntityTransaction entityTransaction = entityManager.a();
			try {
				entityTransaction.a();
				String sql = "delete from CrmReplyGroupText";
				entityManager.b(sql);
				for (int i = 0; i < replyTexts.size(); i++) {
					CrmReplyGroupText item = (CrmReplyGroupText) replyTexts.get(i);
					entityManager.b(item);
				}
				entityTransaction.c();
				if (QLog.isColorLevel())
					QLog.d(TAG, 2, "updateTextIntoDB success");
			} catch (Exception e) {
				if (QLog.isColorLevel()) {
					QLog.e(TAG, 2, "updateTextIntoDB fail", e);
				}
			} finally {
				entityTransaction.b();
			}
		} else {
			if (QLog.isColorLevel())
				QLog.d(TAG, 2, "updateTextIntoDB but textList is null or empty");
		}
	}
}
