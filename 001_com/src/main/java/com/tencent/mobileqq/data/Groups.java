/*
 * Stores one friend group per group_id, with its name, the number of friends it holds and its
 * place in the list.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * A friend group of the account; Friends.groupid points at group_id.
 */
public class Groups extends Entity {
    @unique
    public int group_id;
    public String group_name;
    public int group_friend_count;
    /** The place of the group in the account's list of groups, from 0. */
    public int seqid;
}
