/*
 * Holds one friend's data as public fields with no behaviour or checks; status, sqqType and faceId
 * are kept as the raw numbers given.
 */
package com.tencent.mobileqq.service.friendlist.remote;

/**
 * One friend of an account (selfUin): number, name, signature, face, online status, client type,
 * friend group and alias.
 */
public class FriendSingleInfo
{
    public String selfUin;
    public String uin;
    public String name;
    public String signature;
    public int faceId;
    public int status;
    public byte sqqType;
    public int groupId;
    public String alias;
}
