/*
 * Tracks which conversations are pinned to the top, both in the database and in an in-memory map.
 * setStickyTop and cancelStickyTop write or delete a StickyTopUserData row through an
 * EntityManager, then update the map keyed by uin concatenated with type. isStickyTop reads only
 * that map, and sortStickyTopList sorts with a StickyTopComparator built around this manager.
 * getStickyTopTimes exposes the map to other code that holds the manager.
 */
package com.tencent.mobileqq.activity.recent;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.StickyTopUserData;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StickyTopObserver;
import unnamed.StickyTopComparator;

/**
 * 管理会话置顶
 */
public class ConversationStickyTopManager {
    private static ConversationStickyTopManager instance;

    /**
     * Maps the key uin+type to the pin time in seconds; for example, "10001" with type 0 gives the
     * key "100010".
     */
    private final Map stickyTopTimes = new HashMap();

    private static final long STICKY_TOP_MAX_VALUE = 1073741824L;

    public static Map getStickyTopTimes(ConversationStickyTopManager manager) {
        return manager.stickyTopTimes;
    }

    /**
     * Created lazily on first call; release() drops it, so the next call builds a new manager with
     * an empty map.
     */
    public static ConversationStickyTopManager getInstance() {
        if (instance == null) {
            instance = new ConversationStickyTopManager();
        }
        return instance;
    }

    public void addObserver(QQAppInterface app) {
        app.addObserver(new StickyTopObserver(this, app));
    }

    /**
     * Clears pins from memory only; stored rows stay in the database.
     */
    public void release() {
        stickyTopTimes.clear();
        instance = null;
    }

    /**
     * 设置会话项置顶
     */
    public void setStickyTop(QQAppInterface app, String uin, int type) {
        if (app != null) {
            EntityManager em = app.getEntityManagerFactory().createEntityManager();
            // If no EntityManager can be created, neither the database nor the map is changed.
            if (em != null) {
                StickyTopUserData userData = new StickyTopUserData();
                userData.uin = uin;
                userData.type = type;
                // Pin time is stored in whole seconds since the epoch.
                userData.stickyTopTime = System.currentTimeMillis() / 1000;
                em.persistOrReplace(userData);
                em.close();

                stickyTopTimes.put(uin + type, userData.stickyTopTime);
            }
        }
    }

    /**
     * 取消会话项置顶
     */
    public void cancelStickyTop(QQAppInterface app, String uin, int type) {
        if (app != null) {
            EntityManager em = app.getEntityManagerFactory().createEntityManager();
            if (em != null) {
                StickyTopUserData userData = (StickyTopUserData) em.find(StickyTopUserData.class, uin);
                // The map entry below is removed even when no stored row was found.
                if (userData != null)
                    em.remove(userData);

                stickyTopTimes.remove(uin + type);
            }
        }
    }


    public boolean isStickyTop(String uin, int type) {
        // Answers from memory only, without reading the database.
        return stickyTopTimes.containsKey(uin + type);
    }

    /**
     * 排序置顶列表
     */
    public void sortStickyTopList(List stickyTopList) {
        // Sorts the caller's list in place, using a comparator that is given this manager.
        Collections.sort(stickyTopList, new StickyTopComparator(this));
    }
}
