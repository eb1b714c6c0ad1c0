/*
 * Friend entries keyed by uin string, held in the main concurrent map and mirrored into one of two
 * side maps by organisation membership. put and remove always update the main map too, so the side
 * maps together split its contents. For in-org uins, Friends values get their remark and name
 * rewritten from the member record before storage.
 */
package com.tencent.bmqq.data;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Member;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;

import java.util.concurrent.ConcurrentHashMap;

public class BmqqFriendCache extends ConcurrentHashMap {

    private ConcurrentHashMap exFriendCache = new ConcurrentHashMap();

    private ConcurrentHashMap inFriendCache = new ConcurrentHashMap();

    /**
     * mApp must stay declared before model, whose initialiser reads it.
     */
    private QQAppInterface mApp = (QQAppInterface) BaseApplicationImpl.getInstance().getApp();

    private OrgModel model = (OrgModel) this.mApp.getManager(68);

    @Override
    public Object put(Object key, Object value) {
        String uin = (String) key;
        // In-org values that are not Friends go only to the main map.
        if (this.model.isInOrg(uin)) {
            if (value instanceof Friends) {
                Friends fr = (Friends) value;
                Member m = this.model.getMember(uin);
                if (!(m == null || fr == null)) {
                    fr.remark = m.getName();
                    fr.name = m.getAccount();
                }
                this.inFriendCache.put(key, value);
            }
        } else {
            this.exFriendCache.put(key, value);
        }
        return super.put(key, value);
    }

    @Override
    public Object get(Object key) {
        return super.get(key);
    }

    @Override
    public Object remove(Object key) {
        // The side map is chosen by current membership, not by where put stored the entry.
        if (this.model.isInOrg((String) key)) {
            this.inFriendCache.remove(key);
        } else {
            this.exFriendCache.remove(key);
        }
        return super.remove(key);
    }

    public ConcurrentHashMap getExFriendCache() {
        return this.exFriendCache;
    }

    public ConcurrentHashMap getInFriendCache() {
        return this.inFriendCache;
    }

    /**
     * The main map is left untouched.
     */
    public void clearInAndExCache() {
        this.inFriendCache.clear();
        this.exFriendCache.clear();
    }
}
