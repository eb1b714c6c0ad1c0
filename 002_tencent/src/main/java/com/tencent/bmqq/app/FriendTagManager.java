/*
 * Caches friend tags per account uin in a ConcurrentHashMap of SparseArrays keyed by tagId. A
 * cache miss reads from the database, and a save writes both the database and the cache. The
 * constructor creates the map through initCache, so the null check in getCachedFriendTags only
 * matters before that.
 */
package com.tencent.bmqq.app;

import android.util.SparseArray;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.FriendTag;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import mqq.manager.Manager;

public class FriendTagManager implements Manager {
	static final String TAG	= "FriendTagManager";
	private QQAppInterface	app;
	private EntityManager 	entityManager;
	private ConcurrentHashMap friendTagCache;
	
	@Override
	public void onDestroy() {
		if(QLog.isColorLevel())
			QLog.d(TAG,2, "FriendTagManager onDestory");
		entityManager.a();
	}
	
	public FriendTagManager(QQAppInterface app) {
		this.app = app;
		this.entityManager = app.a().createEntityManager();
		initCache();
	}
	
	private void initCache()
	{
		if(QLog.isColorLevel())
			QLog.d(TAG,2, "initFriendTagCache begin");
		if (friendTagCache == null) {
			friendTagCache = new ConcurrentHashMap();
		}
	}
	
	/**
	 * get friend tags info from cache, or from db if not cached
	 * 
	 * @param uin is account uin
	 * @return SparseArray<FriendTag>
	 */
	public SparseArray getFriendTags(String uin) {
		// On a miss, the FriendTag rows from entityManager.a are indexed by tagId, and a later row
		// with the same tagId replaces an earlier one. A null query result returns null and caches
		// nothing, so the next call queries again.
		SparseArray friendTags = getCachedFriendTags(uin);
        if (friendTags == null) {
        	ArrayList list = (ArrayList) entityManager.a(FriendTag.class);
     		if (list != null) {
     			friendTags = new SparseArray();
     			for (int i = 0; i < list.size(); i++) {
 					friendTags.put(((FriendTag)list.get(i)).tagId, list.get(i));
     			}
     			
     			if (friendTags != null) {
     				friendTagCache.put(uin, friendTags);
     			}
     			
     		}
     		if(QLog.isColorLevel())
     			QLog.d(TAG,2,"findFriendTagEntityByUin from db uin=" + uin);
        }
		return friendTags;
	}
	
	private SparseArray getCachedFriendTags(String uin)
	{
		if (friendTagCache == null) {
			return null;
		}
		
		SparseArray friendTags = (SparseArray) friendTagCache.get(uin);
        return friendTags;
	}
	
	/**
	 * save friend tags info to db and cache
	 * 
	 * @param uin
	 * @param friendTags
	 * @param isAdd  is add friendtag, if false it is update friendtag
	 */
	public void saveFriendTags(String uin, SparseArray friendTags, boolean isAdd) {
		saveFriendTagsToDb(friendTags, isAdd);
		// The map holds the caller's array itself, so later changes to that array show up in
		// getFriendTags.
		friendTagCache.put(uin, friendTags);
	}
	
	/**
	 * When isAdd is false the delete statement runs first, so the array replaces every stored tag.
	 * When isAdd is true the entries are only passed to entityManager.b one by one.
	 */
	private void saveFriendTagsToDb(SparseArray friendTags, boolean isAdd) {
		if(!isAdd) {
			entityManager.b("delete from FriendTag");
		}
		for(int index = 0; index < friendTags.size(); index++) {
			entityManager.b((Entity) friendTags.valueAt(index));
		}
		
	}
}
