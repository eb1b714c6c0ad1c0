/*
 * A plain in-memory record of one recommended contact; nothing here stores or checks it.
 */
package com.tencent.mobileqq.data;

/**
 * A phone contact recommended to the account: the contact's name and number and the account it
 * is bound to (its nick; its uin once it is a friend, null before). groupId is the friend's group,
 * -1 for one who is not a friend.
 */
public class RecommendContactMsg
{
    public String uin;
    public String nickName;
    public String contactName;
    public String mobileNo;
    public String nationCode;
    public String mobileCode;
    /** How the contact's number was bound to the account; 3 for a binding of the phone's own. */
    public int originBinder;
    /**
     * Starts at -1, so a new record counts as no friend until a group is set.
     */
    public int groupId = -1;
    public boolean isRead;
    /** When the contact was found, in seconds. */
    public long timeStamp;
}
