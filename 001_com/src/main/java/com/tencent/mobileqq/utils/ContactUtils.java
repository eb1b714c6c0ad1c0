/*
 * Picks the text a contact is shown under by trying stored names in a fixed order, and maps a
 * friend's raw online fields to one of five badge states. Discussion and troop members fall back
 * to getDisplayName(app, uin), which asks the FriendManager held by the app, so every chain ends
 * at the same friend lookup. TextUtils.isEmpty treats null and an empty string alike at every
 * step.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.model.FriendManager;

/**
 * The names contacts are shown under and the state a friend's badge shows. A name is never
 * empty: each rule falls back to the uin.
 */
public class ContactUtils
{
    /** States of getFriendStatus; the lists badge leave, busy and "Q me". */
    private static final int STATUS_OFFLINE = 0;
    private static final int STATUS_LEAVE = 1;
    private static final int STATUS_BUSY = 2;
    private static final int STATUS_QME = 3;
    private static final int STATUS_ONLINE = 4;

    /** The friend's remark, else his name, else his uin. */
    public static String getFriendName(Friends friend)
    {
        // A blank remark is skipped, and a null friend throws NullPointerException here.
        if (!TextUtils.isEmpty(friend.remark))
        {
            return friend.remark;
        }
        return TextUtils.isEmpty(friend.name) ? friend.uin : friend.name;
    }

    public static String getDisplayName(Friends friend)
    {
        return getFriendName(friend);
    }

    public static String getFriendDisplayName(Friends friend)
    {
        return getFriendName(friend);
    }

    /** The name of a contact by uin, as getFriendName gives it; the uin when he is not stored. */
    public static String getDisplayName(QQAppInterface app, String uin)
    {
        return ((FriendManager) app.getManager(8)).getFriendDisplayName(uin);
    }

    /** The remark the account gave the member, else his name in the discussion, else getDisplayName. */
    public static String getMemberDisplayName(DiscussionMemberInfo member, QQAppInterface app)
    {
        if (!TextUtils.isEmpty(member.inteRemark))
        {
            return member.inteRemark;
        }
        // Example: a member with no remark and an empty memberName falls through to the friend
        // lookup by memberUin.
        return TextUtils.isEmpty(member.memberName) ? getDisplayName(app, member.memberUin) : member.memberName;
    }

    public static String getDisplayName(DiscussionMemberInfo member, QQAppInterface app)
    {
        return getMemberDisplayName(member, app);
    }

    /** The name the member gave himself in the troop, else his nick, else getDisplayName. */
    public static String getTroopMemberName(TroopMemberInfo member, QQAppInterface app)
    {
        if (!TextUtils.isEmpty(member.troopnick))
        {
            return member.troopnick;
        }
        // troopnick wins even over a friend's remark; friendnick comes next, and only then the
        // friend lookup.
        return TextUtils.isEmpty(member.friendnick) ? getDisplayName(app, member.memberuin) : member.friendnick;
    }

    /** The discussion's name, or the stand-in name of a discussion nobody named. */
    public static String getDiscussionName(Context context, DiscussionInfo discussion)
    {
        // The default text comes from the string resources of the given context, so it follows
        // that context's language.
        return TextUtils.isEmpty(discussion.discussionName) ? context.getString(R.string.discussion_default_name)
                : discussion.discussionName;
    }

    /**
     * Status 10 (on line) and 11 (on line by phone) show the detail state: 30/31 leave, 50/51 busy,
     * 60 "Q me", else plainly on line. Otherwise a friend is on line while his phone client is, or
     * with status 20 while his other client is (sqqOnLineState 1).
     */
    public static int getFriendStatus(byte status, byte detalStatusFlag, boolean isMqqOnLine, byte sqqOnLineState)
    {
        // For statuses 10 and 11, isMqqOnLine and sqqOnLineState are ignored and the detail flag
        // alone decides. Example: status 11 with flag 51 gives STATUS_BUSY (2).
        if (status == 10 || status == 11)
        {
            switch (detalStatusFlag)
            {
            case 30:
            case 31:
                return STATUS_LEAVE;
            case 50:
            case 51:
                return STATUS_BUSY;
            case 60:
                return STATUS_QME;
            default:
                // Any flag not listed, including 0, counts as plainly on line.
                return STATUS_ONLINE;
            }
        }
        // && binds tighter than ||, so this reads isMqqOnLine || (status == 20 && sqqOnLineState
        // == 1). Example: status 20, isMqqOnLine false and sqqOnLineState 1 give STATUS_ONLINE
        // (4), while sqqOnLineState 0 gives STATUS_OFFLINE (0).
        return isMqqOnLine || status == 20 && sqqOnLineState == 1 ? STATUS_ONLINE : STATUS_OFFLINE;
    }
}
