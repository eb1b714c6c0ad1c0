package com.tencent.mobileqq.data;

/**
 * More about a friend than FriendDetail holds. The member picker's rows (SelectMemberActivity.
 * FriendExtend) keep a place for it; nothing fills or reads it yet, so it declares no fields.
 */
public class FriendMore
{
}
