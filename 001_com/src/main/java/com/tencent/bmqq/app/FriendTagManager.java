/*
 * Caches FriendTag records per string key in a ConcurrentHashMap and reads them from the database
 * on a cache miss. putFriendTags writes the tags to the database before caching them, and can
 * empty the table first. Each EntityManager opened in the constructor is closed in onDestroy.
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

public class FriendTagManager implements Manager
{
    static final String TAG = "FriendTagManager";
    /**
     * Maps a string key to a SparseArray of FriendTag indexed by tagId. The constructor creates it
     * through initCache, so it is non-null from then on.
     */
    private ConcurrentHashMap friendTagCache;
    private QQAppInterface mApp;
    private EntityManager mEntityManager;

    public FriendTagManager(QQAppInterface paramQQAppInterface)
    {
        mApp = paramQQAppInterface;
        mEntityManager = paramQQAppInterface.getEntityManagerFactory().createEntityManager();
        initCache();
    }

    private SparseArray getCachedFriendTags(String paramString)
    {
        if (friendTagCache == null) {
            return null;
        }
        return (SparseArray)friendTagCache.get(paramString);
    }

    private void initCache()
    {
        if (QLog.isColorLevel()) {
            QLog.d("FriendTagManager", 2, "initFriendTagCache begin");
        }
        if (friendTagCache == null) {
            friendTagCache = new ConcurrentHashMap();
        }
    }

    /**
     * On a cache miss, queries every FriendTag row, indexes the rows by tagId and caches the array
     * under the given key. If the query returns null, the method returns null and caches nothing,
     * so the next call queries again.
     */
    public SparseArray findFriendTags(String paramString)
    {
        Object localObject2 = getCachedFriendTags(paramString);
        Object localObject1 = localObject2;
        if (localObject2 == null)
        {
            localObject1 = (ArrayList)mEntityManager.query(FriendTag.class);
            if (localObject1 != null)
            {
                localObject2 = new SparseArray();
                int i = 0;
                while (i < ((ArrayList)localObject1).size())
                {
                    ((SparseArray)localObject2).put(((FriendTag)((ArrayList)localObject1).get(i)).tagId, ((ArrayList)localObject1).get(i));
                    i += 1;
                }
                localObject1 = localObject2;
                if (localObject2 != null)
                {
                    friendTagCache.put(paramString, localObject2);
                    localObject1 = localObject2;
                }
            }
            else
            {
                localObject1 = localObject2;
            }
            if (QLog.isColorLevel()) {
                QLog.d("FriendTagManager", 2, "findFriendTagEntityByUin from db uin=" + paramString);
            }
        }
        return (SparseArray)localObject1;
    }

    /**
     * Closes the EntityManager; the cached tags stay in memory.
     */
    @Override
    public void onDestroy()
    {
        if (QLog.isColorLevel()) {
            QLog.d("FriendTagManager", 2, "FriendTagManager onDestory");
        }
        mEntityManager.close();
    }

    /**
     * Writes to the database before updating the cache. With the flag false the FriendTag table is
     * emptied first, so only these tags remain stored. With it true, the tags are merged in by
     * insert-or-replace.
     */
    public void putFriendTags(String paramString, SparseArray paramSparseArray, boolean paramBoolean)
    {
        saveFriendTagsToDb(paramSparseArray, paramBoolean);
        friendTagCache.put(paramString, paramSparseArray);
    }

    private void saveFriendTagsToDb(SparseArray paramSparseArray, boolean paramBoolean)
    {
        if (!paramBoolean) {
            mEntityManager.execSQL("delete from FriendTag");
        }
        int i = 0;
        while (i < paramSparseArray.size())
        {
            mEntityManager.persistOrReplace((Entity)paramSparseArray.valueAt(i));
            i += 1;
        }
    }
}
