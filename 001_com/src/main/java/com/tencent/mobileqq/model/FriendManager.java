/*
 * Declares the contact lookups the rest of the client calls: a small set of abstract methods plus
 * many default aliases. Each alias forwards unchanged to one abstract method, for example
 * getTroopInfo to findTroopInfo and getGroups to getGroupList. An implementer therefore writes
 * only the abstract methods, and callers using either name get the same result.
 */
package com.tencent.mobileqq.model;

import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.persistence.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's contacts: friends in their friend groups, troops, discussions, profile cards and
 * recent conversations. Lists are empty, never null, when nothing is stored.
 */
public interface FriendManager {
    /** The contact of this uin (a friend or not, see Friends.isFriend), or null. */
    Friends findFriend(String uin);

    /**
     * Same result as findFriend, null included.
     */
    default Friends findFriendByUin(String uin) {
        return findFriend(uin);
    }

    default Friends getFriendByUin(String uin) {
        return findFriend(uin);
    }

    boolean isFriend(String uin);

    /** True once a friend list (at least one friend group) is stored for the account. */
    boolean isFriendListReady();

    /** The friend's remark, else his name, else the uin itself. */
    String getFriendDisplayName(String uin);

    default String getDisplayName(String uin) {
        return getFriendDisplayName(uin);
    }

    /** The friend groups (Groups) by group id. */
    ArrayList<Entity> getGroupList();

    default ArrayList<Entity> getGroups() {
        return getGroupList();
    }

    /**
     * Returns the friend groups themselves, not the friends inside them; the members come from
     * getGroupMembers.
     */
    default ArrayList<Entity> getGroupedFriendList() {
        return getGroupList();
    }

    /**
     * The troops (TroopInfo) for group id "-1003", the discussions (DiscussionInfo) for "-1004",
     * else the friends (Friends) of the friend group of that id.
     */
    ArrayList<Entity> getGroupMembers(String groupId);

    default ArrayList<Entity> getFriendsInGroup(String groupId) {
        return getGroupMembers(groupId);
    }

    default ArrayList<Entity> getGroupFriends(String groupId) {
        return getGroupMembers(groupId);
    }

    /**
     * Yields troops only when called with the troop group id; any other id gives whatever
     * getGroupMembers returns for it.
     */
    default ArrayList<Entity> getTroopList(String groupId) {
        return getGroupMembers(groupId);
    }

    /** The recent conversations, latest first. */
    List<RecentUser> getRecentUsers();

    TroopInfo findTroopInfo(String troopUin);

    default TroopInfo getTroopInfo(String troopUin) {
        return findTroopInfo(troopUin);
    }

    DiscussionInfo findDiscussionInfo(String discussionUin);

    default DiscussionInfo getDiscussionInfo(String discussionUin) {
        return findDiscussionInfo(discussionUin);
    }

    List<DiscussionMemberInfo> getDiscussionMemberList(String discussionUin);

    Card findCard(String uin);

    default Card getCard(String uin) {
        return findCard(uin);
    }

    /**
     * Looks up the card of any uin; whether that uin is a friend is not checked here.
     */
    default Card findFriendCard(String uin) {
        return findCard(uin);
    }
}
