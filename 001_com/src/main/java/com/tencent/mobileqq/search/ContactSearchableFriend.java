/*
 * Wraps a friend record for the contact search. Remark, name, alias and uin are all searched, and
 * the best of them sets the score. The title comes from the friend-name helper, the subtitle is
 * the uin, and the description is the group name given by the caller.
 */
package com.tencent.mobileqq.search;

import android.content.Context;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * A friend in the contact search, found by remark, name, alias or uin; the row tells his friend
 * group.
 */
public class ContactSearchableFriend extends ContactSearchable
{
    private final Friends friend;
    private final String groupName;

    public ContactSearchableFriend(Context context, QQAppInterface app, Friends friend, String groupName)
    {
        // With no base score or scope given, both are 0, so only the match kind orders this
        // friend.
        this(context, app, friend, groupName, 0L);
    }

    public ContactSearchableFriend(Context context, QQAppInterface app, Friends friend, String groupName, long baseScore)
    {
        this(context, app, friend, groupName, baseScore, 0L);
    }

    /** searchScope is added to the score too: it ranks the friends above the other kinds a search lists. */
    public ContactSearchableFriend(Context context, QQAppInterface app, Friends friend, String groupName, long baseScore,
            long searchScope)
    {
        // Scope is OR'd into the base score rather than summed. A null remark, name or alias is
        // skipped in matching, and their order does not matter because the highest score wins.
        super(baseScore | searchScope, friend.remark, friend.name, friend.alias, friend.uin);
        this.friend = friend;
        this.groupName = groupName;
    }

    @Override
    public String getTitle()
    {
        return ContactUtils.getFriendName(friend);
    }

    @Override
    public String getSubtitle()
    {
        return friend.uin;
    }

    @Override
    public String getDescription()
    {
        return groupName;
    }

    @Override
    public String getUin()
    {
        return friend.uin;
    }

    @Override
    public int getFaceType()
    {
        return 0;
    }
}
