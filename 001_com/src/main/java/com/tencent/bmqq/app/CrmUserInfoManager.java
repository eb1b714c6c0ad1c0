/*
 * Keeps CrmUserInfo records in a concurrent map keyed by uin, in front of a database entity
 * manager. A read checks the map first, falls back to a database find by uin and caches any hit.
 * An update always writes the map, then persists or updates by entity status while the entity
 * manager is open. onDestroy closes that entity manager.
 */
package com.tencent.bmqq.app;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.CrmUserInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.QLog;

import java.util.concurrent.ConcurrentHashMap;

import mqq.manager.Manager;

public class CrmUserInfoManager implements Manager {
    static final String TAG = "CrmUserInfoManager";
    private EntityManager entityManager;
    private ConcurrentHashMap infoCache;
    private QQAppInterface app;


    public void onDestroy() {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "FriendTagManager onDestory");
        }
        entityManager.close();
    }

    public CrmUserInfoManager(QQAppInterface qqApp) {
        this.app = qqApp;
        this.entityManager = qqApp.getEntityManagerFactory().createEntityManager();
        initCache();
    }

    private void initCache() {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "initFriendTagCache begin");
        }
        // The map is created only when it is missing, so calling this again keeps the existing
        // entries.
        if (infoCache == null) {
            infoCache = new ConcurrentHashMap();
        }
    }


    public CrmUserInfo getUserInfo(String uin) {
        // A null uin returns early because ConcurrentHashMap rejects null keys.
        if (uin == null) {
            return null;
        }
        CrmUserInfo info = getCachedInfo(uin);
        if (info == null) {
            info = (CrmUserInfo) entityManager.find(CrmUserInfo.class, uin);
            // A uin the database also lacks is not cached, so every later call for it queries
            // again.
            if (info != null) {
                infoCache.put(uin, info);
            }

            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "findFriendTagEntityByUin from db uin=" + uin);
            }
        }
        return info;
    }

    private CrmUserInfo getCachedInfo(String uin) {
        if (infoCache == null) {
            return null;
        }
        return (CrmUserInfo) infoCache.get(uin);
    }

    public void updateUserInfo(String uin, CrmUserInfo info) {
        if (info != null) {
            infoCache.put(uin, info);
            // When the entity manager is not open, only the map changes and a debug line may be
            // logged. A status other than 1000, 1001 or 1002 also leaves the database untouched.
            if (entityManager.isOpen()) {
                if (info.getStatus() == 1000) {
                    entityManager.persist(info);
                } else if ((info.getStatus() == 1001)
                        || (info.getStatus() == 1002)) {
                    entityManager.update(info);
                }
            } else if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "updateEntity em closed e=" + info.getTableName());
            }
        }
    }


}
