/*
 * Holds one friend group's data as public fields with no behaviour; nothing here checks that
 * onlineFriendCount stays within friendCount.
 */
package com.tencent.mobileqq.service.friendlist.remote;

/**
 * One friend group of an account (selfUin): its name and id, how many friends it holds and how
 * many of them are online.
 */
public class FriendGroupInfo
{
    public String selfUin;
    public String groupName;
    public int groupId;
    public int friendCount;
    public int onlineFriendCount;
}
