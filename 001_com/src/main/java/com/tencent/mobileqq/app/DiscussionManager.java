package com.tencent.mobileqq.app;

import com.tencent.mobileqq.model.FriendManager;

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

    public int getDiscussionMemberCount(String discussionUin)
    {
        return ((FriendManager) app.getManager(8)).getDiscussionMemberList(discussionUin).size();
    }

    @Override
    public void onDestroy()
    {
    }
}
