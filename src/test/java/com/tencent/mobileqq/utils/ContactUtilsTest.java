/*
 * Checks how ContactUtils picks the name it shows for a friend, a discussion member, a troop
 * member and a discussion, and how getFriendStatus maps raw status bytes to a detail state. Each
 * lookup falls back through a fixed order, and fields are set one at a time so that every step of
 * that order is seen. The member lookup reads the friend saved through the app runtime, so the
 * friend is saved before any member is asked about.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertEquals;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.TroopMemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest
{
    @Test
    public void namesFallBackFromRemarkToNameToUin()
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        Friends friend = new Friends();
        friend.uin = "100";
        friend.name = "张三";
        ((FriendsManagerImp) app.getManager(8)).saveFriend(friend);
        assertEquals("张三", ContactUtils.getFriendName(friend));
        Friends other = new Friends();
        other.uin = "102";
        // With neither a name nor a remark, the uin itself is shown.
        assertEquals("102", ContactUtils.getFriendDisplayName(other));
        other.name = "王五";
        other.remark = "老王";
        // A remark wins over the name.
        assertEquals("老王", ContactUtils.getDisplayName(other));

        DiscussionMemberInfo member = new DiscussionMemberInfo();
        member.memberUin = "100";
        // A member with no name of its own takes the saved friend's name for uin 100, which is why
        // that friend was saved first.
        assertEquals("张三", ContactUtils.getMemberDisplayName(member, app));
        member.memberName = "三";
        assertEquals("三", ContactUtils.getDisplayName(member, app));
        member.inteRemark = "张工";
        // inteRemark outranks memberName.
        assertEquals("张工", ContactUtils.getMemberDisplayName(member, app));

        TroopMemberInfo troopMember = new TroopMemberInfo();
        troopMember.memberuin = "101";
        // With no nick set the troop member shows its uin; friendnick comes next, and troopnick
        // outranks both.
        assertEquals("101", ContactUtils.getTroopMemberName(troopMember, app));
        troopMember.friendnick = "李四";
        assertEquals("李四", ContactUtils.getTroopMemberName(troopMember, app));
        troopMember.troopnick = "四哥";
        assertEquals("四哥", ContactUtils.getTroopMemberName(troopMember, app));

        // An empty DiscussionInfo falls back to the fixed label 讨论组.
        assertEquals("讨论组", ContactUtils.getDiscussionName(app.getContext(), new DiscussionInfo()));
    }

    @Test
    public void theFriendStatusTellsTheDetailStateOfAnOnlineFriend()
    {
        // With a first byte of 10 or 11 the friend counts as online and the second byte picks the
        // detail: 31 gives 1, 50 gives 2, 60 gives 3 and 0 gives 4.
        assertEquals(1, ContactUtils.getFriendStatus((byte) 10, (byte) 31, false, (byte) 0));
        assertEquals(2, ContactUtils.getFriendStatus((byte) 11, (byte) 50, false, (byte) 0));
        assertEquals(3, ContactUtils.getFriendStatus((byte) 10, (byte) 60, false, (byte) 0));
        assertEquals(4, ContactUtils.getFriendStatus((byte) 11, (byte) 0, false, (byte) 0));
        // Off line unless his phone or his other client is on line; the detail state is not shown then.
        assertEquals(0, ContactUtils.getFriendStatus((byte) 20, (byte) 30, false, (byte) 0));
        // With a first byte of 20, the result becomes 4 when either the last byte is 1 or the flag
        // is true; both must be off to get 0.
        assertEquals(4, ContactUtils.getFriendStatus((byte) 20, (byte) 0, false, (byte) 1));
        assertEquals(4, ContactUtils.getFriendStatus((byte) 20, (byte) 0, true, (byte) 0));
    }
}
