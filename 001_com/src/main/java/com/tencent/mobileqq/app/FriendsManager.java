package com.tencent.mobileqq.app;

import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.Entity;

import java.util.ArrayList;

/**
 * The account's friend manager as the selection screens ask for it (manager 47); the same object
 * as manager 8.
 */
public interface FriendsManager extends FriendManager
{
    /** The friends of every friend group. */
    ArrayList<Entity> getAllFriends();
}
