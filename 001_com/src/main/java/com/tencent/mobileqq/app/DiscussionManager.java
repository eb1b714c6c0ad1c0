/*
 * Reads discussions and their members from the manager the app returns for 8, cast to
 * FriendManager. Nothing is cached here, so every call asks that manager again and sees its
 * current lists.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;

import java.util.List;

import mqq.manager.Manager;

/**
 * The account's discussions and their members (manager 49), as the friend manager keeps them.
 */
public class DiscussionManager implements Manager
{
    private final QQAppInterface app;

    public DiscussionManager(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * Counts the same list that getMemberList returns, so the whole member list is fetched just to
     * take its size.
     */
    public int getDiscussionMemberCount(String discussionUin)
    {
        return ((FriendManager) app.getManager(8)).getDiscussionMemberList(discussionUin).size();
    }

    /**
     * The account's discussions.
     */
    public List<Entity> getDiscussionList()
    {
        return ((FriendManager) app.getManager(8)).getGroupMembers(FriendsManagerImp.DISCUSSION_GROUP_ID);
    }

    public List<DiscussionMemberInfo> getMemberList(String discussionUin)
    {
        return ((FriendManager) app.getManager(8)).getDiscussionMemberList(discussionUin);
    }

    @Override
    public void onDestroy()
    {
    }
}
