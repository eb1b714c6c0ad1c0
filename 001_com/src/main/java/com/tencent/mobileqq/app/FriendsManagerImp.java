/*
 * Keeps the account's contacts in its database through one EntityManager, and mirrors friends,
 * troops and discussions in maps keyed by uin. Each map stays null until its first use, when it is
 * built from the whole table. A bulk replace sets the map back to null, so the next look-up reads
 * the table again. Saving a single contact writes both the row and the map. Group lists, member
 * lists and recent users are queried from the database on every call. Methods that touch a map are
 * synchronized on the manager, so a map is never built twice at once.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import mqq.manager.Manager;

/**
 * The account's contacts over its database. Friends, troops and discussions are also kept in
 * memory by uin: each table is read once, on the first look-up (or by the load calls of the
 * sign-in steps), and every save goes to both. Lists are read from the database.
 */
public class FriendsManagerImp implements FriendsManager, Manager
{
    /**
     * getGroupMembers returns all troops for this group id and all discussions for
     * DISCUSSION_GROUP_ID, instead of the friends with that groupid.
     */
    private static final String TROOP_GROUP_ID = "-1003";
    static final String DISCUSSION_GROUP_ID = "-1004";
    /** The order the friend lists show friends in: by status, then sqqtype descending, then name. */
    private static final String FRIEND_ORDER = "status,sqqtype desc,name asc";

    /**
     * Every method goes through this one EntityManager, and onDestroy closes it, so no method
     * should be called after onDestroy.
     */
    private final EntityManager em;
    /**
     * Each of the three maps is null until built, and null again after the matching save...List
     * call, which forces a fresh read on the next look-up.
     */
    private HashMap<String, Friends> friendCache;
    private HashMap<String, TroopInfo> troopCache;
    private HashMap<String, DiscussionInfo> discussionCache;

    public FriendsManagerImp(QQAppInterface app)
    {
        this.em = app.getEntityManagerFactory().createEntityManager();
    }

    @Override
    public synchronized Friends findFriend(String uin)
    {
        return friends().get(uin);
    }

    /**
     * A stored Friends entry alone is not enough; its own isFriend() must also be true.
     */
    @Override
    public boolean isFriend(String uin)
    {
        Friends friend = findFriend(uin);
        return friend != null && friend.isFriend();
    }

    /**
     * The list counts as ready as soon as any friend group row is stored. The groups are queried
     * on each call, so the answer follows saveFriendList at once.
     */
    @Override
    public boolean isFriendListReady()
    {
        return !getGroupList().isEmpty();
    }

    /** Reads the friends into memory; true when a friend list is stored. */
    public boolean isFriendListCached()
    {
        // Only loading the map needs the lock; the group query that decides the result then runs
        // outside it.
        synchronized (this)
        {
            friends();
        }
        return isFriendListReady();
    }

    @Override
    public String getFriendDisplayName(String uin)
    {
        // The remark comes first, then the name, then the uin, and empty strings are skipped. For
        // example, a remark of "" and a name of "Ann" gives "Ann", and an unknown uin gives the
        // uin itself.
        Friends friend = findFriend(uin);
        if (friend != null && friend.remark != null && friend.remark.length() > 0)
        {
            return friend.remark;
        }
        if (friend != null && friend.name != null && friend.name.length() > 0)
        {
            return friend.name;
        }
        return uin;
    }

    /** Adds the contact to the friend group, as a new contact if he is not stored yet. */
    public synchronized void addFriend(String uin, int groupId)
    {
        // An existing entry is changed in place, so the cached object has its new group even
        // before saveFriend writes it.
        Friends friend = friends().get(uin);
        if (friend == null)
        {
            friend = new Friends();
            friend.uin = uin;
        }
        friend.groupid = groupId;
        saveFriend(friend);
    }

    /** Stores the contact; his friend group's count (group_friend_count) is counted anew. */
    public synchronized void saveFriend(Friends friend)
    {
        this.em.save(friend);
        friends().put(friend.uin, friend);
        // The count runs after the save, so it includes this friend. When the group has no stored
        // row, no count is written.
        Groups group = (Groups) this.em.find(Groups.class, String.valueOf(friend.groupid));
        if (group != null)
        {
            group.group_friend_count = this.em.count(Friends.class, "groupid=?", new String[] { String.valueOf(friend.groupid) });
            this.em.update(group);
        }
    }

    public synchronized void deleteFriend(String uin)
    {
        // The entry is removed from the map first. A uin that is not in the map is also not in the
        // loaded table, so nothing is removed from the database.
        Friends friend = friends().remove(uin);
        if (friend != null)
        {
            this.em.remove(friend);
        }
    }

    @Override
    public ArrayList<Entity> getGroupList()
    {
        return rows(Groups.class, null, null, "group_id");
    }

    @Override
    public ArrayList<Entity> getGroupMembers(String groupId)
    {
        // Example: "-1003" lists every troop, while "2" lists the friends whose groupid is 2, in
        // FRIEND_ORDER.
        if (TROOP_GROUP_ID.equals(groupId))
        {
            return rows(TroopInfo.class, null, null, null);
        }
        if (DISCUSSION_GROUP_ID.equals(groupId))
        {
            return rows(DiscussionInfo.class, null, null, null);
        }
        return rows(Friends.class, "groupid=?", new String[] { groupId }, FRIEND_ORDER);
    }

    @Override
    public ArrayList<Entity> getAllFriends()
    {
        // Rows with a negative groupid are left out; saveFriendList replaces only these same rows.
        return rows(Friends.class, "groupid>=?", new String[] { "0" }, FRIEND_ORDER);
    }

    @Override
    public List<RecentUser> getRecentUsers()
    {
        return (List) rows(RecentUser.class, null, null, "lastmsgtime desc");
    }

    public RecentUser findRecentUser(String uin, int type)
    {
        // The type is bound as a string; the result is null when no row matches.
        return (RecentUser) this.em.findBySelection(RecentUser.class, "uin=? and type=?", new String[] { uin, String.valueOf(type) });
    }

    public void removeRecentUser(RecentUser user)
    {
        this.em.remove(user);
    }

    @Override
    public synchronized TroopInfo findTroopInfo(String troopUin)
    {
        loadTroopCache();
        return this.troopCache.get(troopUin);
    }

    public synchronized void saveTroopInfo(TroopInfo troop)
    {
        // Loading first makes sure the map exists, and that a map built later from the table does
        // not miss this troop.
        loadTroopCache();
        this.em.save(troop);
        this.troopCache.put(troop.troopuin, troop);
    }

    /** Reads the troops into memory, once. */
    public synchronized void loadTroopCache()
    {
        if (this.troopCache == null)
        {
            this.troopCache = byKey(TroopInfo.class, troop -> troop.troopuin);
        }
    }

    @Override
    public synchronized DiscussionInfo findDiscussionInfo(String discussionUin)
    {
        loadDiscussionCache();
        return this.discussionCache.get(discussionUin);
    }

    public synchronized void saveDiscussionInfo(DiscussionInfo discussion)
    {
        loadDiscussionCache();
        this.em.save(discussion);
        this.discussionCache.put(discussion.uin, discussion);
    }

    /** Reads the discussions into memory, once. */
    public synchronized void loadDiscussionCache()
    {
        if (this.discussionCache == null)
        {
            this.discussionCache = byKey(DiscussionInfo.class, discussion -> discussion.uin);
        }
    }

    @Override
    public List<DiscussionMemberInfo> getDiscussionMemberList(String discussionUin)
    {
        return (List) rows(DiscussionMemberInfo.class, "discussionUin=?", new String[] { discussionUin }, null);
    }

    /** Replaces the friend groups and the friends in them with the back end's lists. */
    public synchronized void saveFriendList(List<Groups> groups, List<Friends> friends)
    {
        // The groups table is cleared completely. Only friend rows with groupid >= 0 are replaced,
        // so rows with a negative groupid survive, and the friend map is dropped so that it is
        // read again.
        replace(Groups.class, null, null, groups);
        replace(Friends.class, "groupid>=?", new String[] { "0" }, friends);
        this.friendCache = null;
    }

    /** Stores a friend group under its id, a new one or one renamed. */
    public synchronized void saveGroup(int groupId, String name)
    {
        Groups group = (Groups) this.em.find(Groups.class, String.valueOf(groupId));
        if (group == null)
        {
            group = new Groups();
            group.group_id = groupId;
        }
        group.group_name = name;
        this.em.save(group);
    }

    /** Removes a friend group; its friends go to the first group (0). */
    public synchronized void deleteGroup(int groupId)
    {
        // Each move goes through addFriend, which saves the friend and recounts group 0; the group
        // row is removed only after all of its friends have moved.
        for (Entity friend : getGroupMembers(String.valueOf(groupId)))
        {
            addFriend(((Friends) friend).uin, 0);
        }
        Groups group = (Groups) this.em.find(Groups.class, String.valueOf(groupId));
        if (group != null)
        {
            this.em.remove(group);
        }
    }

    public synchronized void saveTroopList(List<TroopInfo> troops)
    {
        replace(TroopInfo.class, null, null, troops);
        this.troopCache = null;
    }

    public void saveTroopMembers(String troopUin, List<TroopMemberInfo> members)
    {
        // Neither member table has a map, so this needs no lock and leaves the caches untouched.
        replace(TroopMemberInfo.class, "troopuin=?", new String[] { troopUin }, members);
    }

    public synchronized void saveDiscussionList(List<DiscussionInfo> discussions)
    {
        replace(DiscussionInfo.class, null, null, discussions);
        this.discussionCache = null;
    }

    public void saveDiscussionMembers(String discussionUin, List<DiscussionMemberInfo> members)
    {
        replace(DiscussionMemberInfo.class, "discussionUin=?", new String[] { discussionUin }, members);
    }

    /** Removes the rows of the selection and writes the entities instead, in one transaction. */
    private void replace(Class<? extends Entity> clazz, String selection, String[] args, List<? extends Entity> entities)
    {
        EntityTransaction transaction = this.em.getTransaction();
        transaction.begin();
        try
        {
            for (Entity old : rows(clazz, selection, args, null))
            {
                this.em.remove(old);
            }
            for (Entity entity : entities)
            {
                this.em.persistOrReplace(entity);
            }
            // The commit is reached only after every remove and write has succeeded, and end()
            // runs in finally even when one of them throws.
            transaction.commit();
        } finally
        {
            transaction.end();
        }
    }

    @Override
    public Card findCard(String uin)
    {
        // A card is read by its uin key straight from the database each time; it is never cached.
        return (Card) this.em.find(Card.class, uin);
    }

    @Override
    public void onDestroy()
    {
        this.em.close();
    }

    /**
     * This method is not synchronized itself; every caller holds the manager's lock around it.
     */
    private HashMap<String, Friends> friends()
    {
        if (this.friendCache == null)
        {
            this.friendCache = byKey(Friends.class, friend -> friend.uin);
        }
        return this.friendCache;
    }

    /** Every row of the table, by the key of each. */
    private <T extends Entity> HashMap<String, T> byKey(Class<T> clazz, Function<T, String> key)
    {
        HashMap<String, T> map = new HashMap<String, T>();
        for (Entity e : rows(clazz, null, null, null))
        {
            // When two rows share a key, the later row in the query order replaces the earlier one
            // in the map.
            map.put(key.apply(clazz.cast(e)), clazz.cast(e));
        }
        return map;
    }

    private ArrayList<Entity> rows(Class<? extends Entity> clazz, String selection, String[] args, String orderBy)
    {
        List list = this.em.query(clazz, selection, args, orderBy, null);
        // A null query result becomes an empty list, so callers never need to check for null; any
        // other result is used as the ArrayList it is cast to.
        return list == null ? new ArrayList<Entity>() : (ArrayList<Entity>) list;
    }
}
