/*
 * Tests the friends manager of account 10001. Groups, friends, troops, discussions and recent
 * chats are written through its methods or straight through an entity manager, then read back from
 * the same manager and from one built anew. The fields create a runtime for each test instance.
 * The first test ends that runtime and opens another, to show that everything read back comes from
 * the database.
 */
package com.tencent.mobileqq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsManagerImpTest
{
    private final BaseApplicationImpl application = BaseApplicationImpl.getApplication();
    private final QQAppInterface app = application.createAppRuntime("10001");

    @Test
    public void contactsAreFoundGroupedAndReadBackByASecondManager()
    {
        FriendManager fm = (FriendManager) app.getManager(8);
        assertSame(fm, app.getManager(47));
        assertSame(fm, app.getManager("FRIEND_MANAGER"));
        // It is not ready until something is stored; the saves below make it ready without any
        // list request.
        assertFalse(fm.isFriendListReady());

        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        // Groups are persisted out of id order; reading them back gives them sorted by id.
        em.persist(group(1, "Colleagues"));
        em.persist(group(0, "Friends"));
        FriendsManagerImp imp = (FriendsManagerImp) fm;
        imp.saveFriend(friend("100", 0, "Ann", null));
        // A friend with a remark is displayed by the remark; one added by uin alone, with no name,
        // is displayed by its uin.
        imp.saveFriend(friend("101", 1, "Bob", "Bobby"));
        imp.addFriend("102", 1);

        TroopInfo troop = new TroopInfo();
        troop.troopuin = "200";
        troop.troopname = "Team";
        imp.saveTroopInfo(troop);
        DiscussionInfo discussion = new DiscussionInfo();
        discussion.uin = "300";
        discussion.discussionName = "Lunch";
        // The discussion and its members go in through the entity manager, not the friends
        // manager, yet the manager finds them.
        em.persist(discussion);
        em.persist(discussionMember("300", "100"));
        em.persist(discussionMember("300", "101"));

        assertTrue(fm.isFriendListReady());
        assertEquals("Bob", fm.findFriend("101").name);
        assertEquals("Bobby", fm.getFriendDisplayName("101"));
        assertEquals("102", fm.getFriendDisplayName("102"));
        assertEquals("Team", fm.findTroopInfo("200").troopname);
        assertEquals("Lunch", fm.findDiscussionInfo("300").discussionName);
        assertEquals(2, fm.getDiscussionMemberList("300").size());

        // A second runtime of the account has a new manager that reads it all from the database.
        application.exit(false);
        FriendManager second = (FriendManager) application.createAppRuntime("10001").getManager(8);
        assertNotSame(fm, second);
        // Group 1 was persisted first but comes back second, since groups are ordered by id.
        assertEquals("[0 Friends, 1 Colleagues]", groupNames(second.getGroupList()).toString());
        assertEquals("[100]", uins(second.getGroupMembers("0")).toString());
        // Group 1 holds both 101 and 102, the latter from addFriend.
        assertEquals(2, second.getFriendsInGroup("1").size());
        assertEquals("Ann", second.findFriend("100").name);
        // Troops are listed under group -1003 and discussions under group -1004.
        assertEquals("Team", ((TroopInfo) second.getGroupMembers("-1003").get(0)).troopname);
        assertEquals("Lunch", ((DiscussionInfo) second.getGroupMembers("-1004").get(0)).discussionName);
        assertEquals("Lunch", second.findDiscussionInfo("300").discussionName);
    }

    @Test
    public void aContactOutsideTheFriendGroupsIsNoFriendAndADeletedOneIsGone()
    {
        FriendsManagerImp fm = (FriendsManagerImp) app.getManager(8);
        fm.saveFriend(friend("100", 0, "Ann", null));
        // Group -1002 is outside the friend groups, so a contact saved there is stored but is not
        // a friend and is not in getAllFriends.
        fm.saveFriend(friend("500", -1002, "Stranger", null));

        assertTrue(fm.isFriend("100"));
        assertFalse(fm.isFriend("500"));
        assertFalse(fm.isFriend("999"));
        assertEquals("[100]", uins(fm.getAllFriends()).toString());

        // Deleting removes the stored row as well as the cached one, so a new manager built on the
        // same runtime finds nothing either.
        fm.deleteFriend("100");
        assertNull(fm.findFriend("100"));
        assertNull(new FriendsManagerImp(app).findFriend("100"));
        assertTrue(fm.getGroupMembers("0").isEmpty());
    }

    @Test
    public void recentUsersComeLatestFirstAndAreFoundByUinAndType()
    {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        // Uin 100 appears with types 0 and 1; a recent chat is found by uin and type together.
        em.persist(recent("100", 0, 5));
        em.persist(recent("200", 1, 9));
        em.persist(recent("100", 1, 7));
        FriendsManagerImp fm = (FriendsManagerImp) app.getManager(8);

        // Sorted by lastmsgtime, latest first: 9, then 7, then 5.
        List<RecentUser> recents = fm.getRecentUsers();
        assertEquals(9, recents.get(0).lastmsgtime);
        assertEquals(7, recents.get(1).lastmsgtime);
        RecentUser found = fm.findRecentUser("100", 1);
        assertEquals(7, found.lastmsgtime);
        // Removing the (100, 1) entry leaves (100, 0) in place.
        fm.removeRecentUser(found);
        assertNull(fm.findRecentUser("100", 1));
        assertEquals(5, fm.findRecentUser("100", 0).lastmsgtime);
    }

    private static Groups group(int id, String name)
    {
        Groups group = new Groups();
        group.group_id = id;
        group.group_name = name;
        return group;
    }

    private static Friends friend(String uin, int groupId, String name, String remark)
    {
        Friends friend = new Friends();
        friend.uin = uin;
        friend.groupid = groupId;
        friend.name = name;
        friend.remark = remark;
        return friend;
    }

    private static DiscussionMemberInfo discussionMember(String discussionUin, String memberUin)
    {
        DiscussionMemberInfo member = new DiscussionMemberInfo();
        member.discussionUin = discussionUin;
        member.memberUin = memberUin;
        return member;
    }

    private static RecentUser recent(String uin, int type, long time)
    {
        RecentUser user = new RecentUser();
        user.uin = uin;
        user.type = type;
        user.lastmsgtime = time;
        return user;
    }

    /**
     * Formats each group as "id name", so order and content compare in one string.
     */
    private static List<String> groupNames(List<Entity> groups)
    {
        List<String> names = new ArrayList<String>();
        for (Entity e : groups)
        {
            names.add(((Groups) e).group_id + " " + ((Groups) e).group_name);
        }
        return names;
    }

    private static List<String> uins(List<Entity> friends)
    {
        List<String> uins = new ArrayList<String>();
        for (Entity e : friends)
        {
            uins.add(((Friends) e).uin);
        }
        return uins;
    }
}
