/*
 * Gives friend lists a name and a spelling to sort by; both names come from
 * ContactUtils.getFriendName, so sort order and display agree.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * What the friend lists sort by: a friend's shown name (his remark, else his name, else his uin)
 * and its full spelling (Friends.mCompareSpell).
 */
public class ContactSorter
{
    public static String getSortName(Friends friend)
    {
        return ContactUtils.getFriendName(friend);
    }

    public static String getDisplayName(Friends friend)
    {
        return ContactUtils.getFriendName(friend);
    }

    public static void fillCompareSpell(Friends friend)
    {
        // The spelling is stored on the friend itself, so it must be filled again whenever the
        // friend's shown name changes.
        friend.mCompareSpell = ChnToSpell.toSpell(getSortName(friend), 1);
    }
}
