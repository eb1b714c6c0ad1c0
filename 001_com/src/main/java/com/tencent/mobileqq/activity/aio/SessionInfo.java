/*
 * A plain holder with public fields and no behaviour; callers set and read them directly.
 */
package com.tencent.mobileqq.activity.aio;

/**
 * The conversation a chat screen shows: the peer's uin, its uin type (MessageHandler.UIN_TYPE_...)
 * and the name the screen shows for it.
 */
public class SessionInfo
{
    public String friendUin;
    public int curType;
    public String curFriendNick;
}
