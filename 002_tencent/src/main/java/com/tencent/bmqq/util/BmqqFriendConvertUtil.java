/*
 * Turns organization members, QQ friends and departments into SelectMemberActivity.Friend rows for
 * the member picker, turns friends and members into ContactSearchableFriend entries for search,
 * and maps a picked Friend back to a Member. The three row builders fill a uin, a display name
 * with its two ChnToSpell spellings (types 1 and 2), and selectable, which is false when uinList
 * contains the row's uin. Name and remark, with their spellings, are set only when the source
 * value is non-empty.
 */
package com.tencent.bmqq.util;

import android.content.Context;

import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.search.ContactSearchableFriend;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.mobileqq.utils.ContactUtils;

import java.util.ArrayList;

public class BmqqFriendConvertUtil
{
  public static SelectMemberActivity.Friend fromMember(QQAppInterface app, Member member, ArrayList uinList)
  {
    SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
    friend.uin = String.valueOf(member.getUin());
    String displayName = member.getName();
    friend.displayName = displayName;
    friend.displayNameSpellType1 = ChnToSpell.toSpell(displayName, 1);
    friend.displayNameSpellType2 = ChnToSpell.toSpell(displayName, 2);
    // ArrayList.contains compares by equals, so uinList must hold the uin in the type getUin
    // returns; a null list leaves every row selectable.
    if ((uinList != null) && (uinList.contains(member.getUin()))) {
      friend.selectable = false;
    } else {
      friend.selectable = true;
    }
    if ((member.getName() != null) && (member.getName().length() > 0))
    {
      friend.name = member.getName();
      friend.nameSpellType1 = ChnToSpell.toSpell(friend.name, 1);
      friend.nameSpellType2 = ChnToSpell.toSpell(friend.name, 2);
    }
    // The member's account, not a remark, fills the remark fields.
    if ((member.getAccount() != null) && (member.getAccount().length() > 0))
    {
      friend.remark = member.getAccount();
      friend.remarkSpellType1 = ChnToSpell.toSpell(friend.remark, 1);
      friend.remarkSpellType2 = ChnToSpell.toSpell(friend.remark, 2);
    }
    return friend;
  }
  
  public static SelectMemberActivity.Friend fromFriend(QQAppInterface app, Friends friends, ArrayList uinList)
  {
    SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
    if (friends.uin.equals(app.getCurrentAccountUin()))
    {
      // The logged-in account's own entry yields null, so callers must skip null results.
      friend = null;
    }
    else
    {
      friend.uin = friends.uin;
      friend.faceId = friends.faceid;
      String displayName = ContactUtils.getFriendDisplayName(friends);
      friend.displayName = displayName;
      friend.displayNameSpellType1 = ChnToSpell.toSpell(displayName, 1);
      friend.displayNameSpellType2 = ChnToSpell.toSpell(displayName, 2);
      if ((uinList != null) && (uinList.contains(friends.uin))) {
        friend.selectable = false;
      } else {
        friend.selectable = true;
      }
      if ((friends.name != null) && (friends.name.length() > 0))
      {
        friend.name = friends.name;
        friend.nameSpellType1 = ChnToSpell.toSpell(friend.name, 1);
        friend.nameSpellType2 = ChnToSpell.toSpell(friend.name, 2);
      }
      if ((friends.remark != null) && (friends.remark.length() > 0))
      {
        friend.remark = friends.remark;
        friend.remarkSpellType1 = ChnToSpell.toSpell(friend.remark, 1);
        friend.remarkSpellType2 = ChnToSpell.toSpell(friend.remark, 2);
      }
    }
    return friend;
  }
  
  public static SelectMemberActivity.Friend fromDepartment(QQAppInterface app, Department department, ArrayList uinList)
  {
    SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
    // Every department row carries the same uin "10000", so one matching entry in uinList makes
    // all department rows unselectable at once.
    friend.uin = "10000";
    String displayName = department.getName();
    friend.displayName = displayName;
    friend.displayNameSpellType1 = ChnToSpell.toSpell(displayName, 1);
    friend.displayNameSpellType2 = ChnToSpell.toSpell(displayName, 2);
    if ((uinList != null) && (uinList.contains(friend.uin))) {
      friend.selectable = false;
    } else {
      friend.selectable = true;
    }
    return friend;
  }
  
  public static ContactSearchableFriend toSearchableFriend(Context context, QQAppInterface app, Friends friends, String keyword)
  {
    // Both search converters pass the same two trailing long constants, so friend and member
    // entries differ only in the fields filled.
    return new ContactSearchableFriend(context, app, friends, keyword, 0L, 34359738368L);
  }
  
  public static ContactSearchableFriend toSearchableMember(Context context, QQAppInterface app, Member member, String keyword)
  {
    // A new Friends object is built only to feed the search wrapper; this method does not store
    // it.
    Friends friends = new Friends();
    friends.uin = member.getUin();
    if ((member.getName() != null) && (member.getName().length() > 0)) {
      friends.name = member.getName();
    }
    if ((member.getAccount() != null) && (member.getAccount().length() > 0))
    {
      friends.remark = member.getAccount();
      // The account goes into both remark and alias, so whichever of the two fields the search
      // reads holds it.
      friends.alias = member.getAccount();
    }
    return new ContactSearchableFriend(context, app, friends, keyword, 0L, 34359738368L);
  }
  
  public static Member toMember(QQAppInterface app, SelectMemberActivity.Friend friend)
  {
    Member member = new Member();
    // displayName becomes the name and friend.name becomes the account; remark and the spellings
    // are not read.
    member.setName(friend.displayName);
    member.setUin(friend.uin);
    member.setAccount(friend.name);
    return member;
  }
}
