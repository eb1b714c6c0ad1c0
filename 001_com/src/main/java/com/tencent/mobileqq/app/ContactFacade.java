/*
 * Reads the contact list for a group id from the friend manager and hands each caller its own
 * list.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.model.FriendManager;

import java.util.ArrayList;

import mqq.manager.Manager;

/**
 * One way in to every kind of contact list (manager 50): the friends of a group by its id, or
 * the troops ("-1003") or discussions ("-1004").
 */
public class ContactFacade implements Manager
{
    private final QQAppInterface app;

    public ContactFacade(QQAppInterface app)
    {
        this.app = app;
    }

    public ArrayList getContactList(String groupId)
    {
        // The members are copied into a new ArrayList, so callers may change the returned list
        // without touching what getGroupMembers returned.
        return new ArrayList(((FriendManager) app.getManager(8)).getGroupMembers(groupId));
    }

    @Override
    public void onDestroy()
    {
    }
}
