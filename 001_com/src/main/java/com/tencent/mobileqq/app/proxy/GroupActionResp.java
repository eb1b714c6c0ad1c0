/*
 * Carries the affected group's id and, when it has one, its name, to the observers.
 */
package com.tencent.mobileqq.app.proxy;

/**
 * The result of an action on a friend group (add, rename, delete, move) that friend list
 * observers hear.
 */
public class GroupActionResp
{
    public int groupId;
    /** The group's name after an add or a rename. */
    public String groupName;
}
