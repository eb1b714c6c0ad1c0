/*
 * Keeps an in-memory cache of friend records read from the local database and answers lookups from
 * it. The constructor opens an entity manager and loads every Friends row whose group id is not
 * negative into a new BmqqFriendCache. Rows without a compare spell get one filled in and are
 * written back in a single transaction. The constructor then fetches the org model and registers
 * an observer for its events 8 and 9. The ex-friend and in-friend getters turn the cache's two
 * maps into lists, and put, get and remove hand off to the cache.
 */
package com.tencent.bmqq.app;

import com.tencent.bmqq.data.BmqqFriendCache;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.mobileqq.app.ContactSorter;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityTransaction;

import java.util.ArrayList;
import java.util.Set;

import mqq.manager.Manager;

import org.obroto.asyncmvc.Observer;

import unnamed.BmqqFriendsObserver;

public class BmqqFriendsManager implements Manager {

    private BmqqFriendCache friendCache;
    private EntityManager entityManager;
    private Observer observer = new BmqqFriendsObserver(this, null);
    private OrgModel orgModel;
    private QQAppInterface app;
    private FriendsManager friendsManager;


    public BmqqFriendsManager(QQAppInterface qqApp) {
        this.app = qqApp;
        // The entity manager has to exist before loadFriends runs, and loadFriends is what creates
        // friendCache, so every cache method depends on the constructor having got this far.
        this.entityManager = app.getEntityManagerFactory().createEntityManager();
        loadFriends(); // 初始化时加载本地好友信息
        orgModel = (OrgModel) app.getManager(68);
        observer.setEventIds(new int[]{8, 9});
        orgModel.addObserver(observer);
    }


    /**
     * Builds a new list on each call by looking up every key of the ex-friend map, in that map's
     * key-set order.
     */
    public ArrayList getExFriends() {
        ArrayList<Friends> arrayList = new ArrayList<Friends>();
        Set<String> keys = friendCache.getExFriendCache().keySet();
        for (String key : keys) {
            arrayList.add((Friends) friendCache.getExFriendCache().get(key));
        }
        return arrayList;
    }

    public ArrayList getInFriends() {
        ArrayList<Friends> arrayList = new ArrayList<Friends>();
        Set<String> keys = friendCache.getInFriendCache().keySet();
        for (String key : keys) {
            arrayList.add((Friends) friendCache.getInFriendCache().get(key));
        }
        return arrayList;
    }

    private boolean loadFriends() {
        boolean canUseData = false;
        // The selection "groupid>=?" with the argument "0" matches rows whose group id is 0 or
        // greater.
        ArrayList allFriends = (ArrayList) entityManager.query(Friends.class, false,
                "groupid>=?", new String[]{"0"}, null, null,
                null, null);
        // The cache is replaced on every load, so an empty or null query result leaves an empty
        // cache and the method returns false.
        friendCache = new BmqqFriendCache();
        if (allFriends == null || allFriends.size() == 0) {
        } else {
            ArrayList updateList = new ArrayList();
            for (int count = 0; count < allFriends.size(); count++) {
                Friends resultFriend = (Friends) allFriends.get(count);
                // Every row goes into the cache, but only rows with a null or empty compare spell
                // are filled in and queued to be saved.
                if ((resultFriend.mCompareSpell) == null
                        || resultFriend.mCompareSpell.length() == 0) {
                    ContactSorter.fillCompareSpell(resultFriend);
                    updateList.add(resultFriend);
                }
                friendCache.put((String) resultFriend.uin, resultFriend);
            }
            if (updateList.size() > 0) {
                // All queued rows are saved in one transaction. If a save throws, the commit is
                // skipped, and end runs in finally either way.
                EntityTransaction transaction = entityManager.getTransaction();
                transaction.begin();
                try {
                    for (int i = 0; i < updateList.size(); i++) {
                        saveEntity((Entity) updateList.get(i));
                    }
                    transaction.commit();
                } catch (Exception e) {
                } finally {
                    transaction.end();
                }
                updateList.clear();
            }
        }
        if (friendCache.size() > 0) {
            canUseData = true;
        }
        return canUseData;
    }

    /**
     * Status 1000 calls persist, and the result is true only if the status reads 1001 afterwards.
     * Statuses 1001 and 1002 return the result of update, and any other status returns false
     * without touching the database.
     */
    private boolean saveEntity(Entity entity) {
        boolean saved = false;
        if (entity.getStatus() == 1000) {
            entityManager.persist(entity);
            if (entity.getStatus() == 1001) {
                saved = true;
            }
        } else if ((entity.getStatus() == 1001)
                || (entity.getStatus() == 1002)) {
            saved = entityManager.update(entity);
        }
        return saved;
    }

    @Override
    public void onDestroy() {
        // When orgModel is null, nothing is released and no observer is removed.
        if (orgModel != null) {
            orgModel.release();
            orgModel.removeObserver(observer);
        }
    }

    public BmqqFriendCache getFriendCache() {
        return friendCache;
    }

    public void putEntity(String uin, Entity entity) {
        friendCache.put(uin, entity);
    }

    public Entity getEntity(String uin) {
        return (Entity) friendCache.get(uin);
    }

    public void removeEntity(String uin) {
        friendCache.remove(uin);
    }

}
