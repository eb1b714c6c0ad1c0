/*
 * Converts enterprise directory records (Member, Department) and contact Friends into the
 * SelectMemberActivity.Friend rows a member picker shows. It also builds ContactSearchableFriend
 * objects for search and turns a picker row back into a Member. The three toFriend methods follow
 * one pattern: fill uin and display name, spell the display name with ChnToSpell modes 1 and 2,
 * then enable the row unless its uin is in ignoreIdList. The Member and Friends converters copy
 * name and remark, with their spellings, only when non-empty. All methods are static and keep no
 * state.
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

/**
 *  QQFriend和BmqqFriend的互相转换
 *
 */
public class BmqqFriendConvertUtil
{
    public static SelectMemberActivity.Friend toFriendFromMember(QQAppInterface app, Member member, ArrayList ignoreIdList)
    {

       SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
       
         friend.uin = String.valueOf(member.getUin());

         friend.displayName = member.getName();


        // The same text is spelled twice: mode 1 fills the pinyin field and mode 2 the initials
        // field.
        friend.displayNamePinyin = ChnToSpell.toSpell(friend.displayName, 1);
        friend.displayNameInitials = ChnToSpell.toSpell(friend.displayName, 2);



        // A null list enables every row; otherwise a row whose uin the list contains is disabled,
        // e.g. a list holding 12345 disables member 12345.
        if (ignoreIdList == null || !ignoreIdList.contains(member.getUin()))
        {
            friend.enabled = true;
        }
        else
        {
            friend.enabled = false;
        }

        // A null or empty name leaves name and its two spellings unset instead of spelling
        // nothing; the remark check below works the same way.
        if(member.getName()!=null&&member.getName().length()>0)
        {
            friend.name = member.getName();
            friend.namePinyin = ChnToSpell.toSpell(friend.name, 1);
            friend.nameInitials = ChnToSpell.toSpell(friend.name, 2);
        }

        if(member.getRemark()!=null&&member.getRemark().length()>0)
        {
            friend.remark = member.getRemark();
            friend.remarkPinyin = ChnToSpell.toSpell(friend.remark, 1);
            friend.remarkInitials = ChnToSpell.toSpell(friend.remark, 2);
        }
        return friend;
    }
    
    /**
     * 将Friends对象转换为SelectMemberActivity.Friend对象，当前登录账号返回null
     * */
    public static SelectMemberActivity.Friend toFriendFromFriends(QQAppInterface app, Friends friends, ArrayList ignoreIdList)
    {
        SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
        // The logged-in account itself yields null instead of a row, so callers must skip null
        // results.
        if (friends.uin.equals(app.getCurrentUin()))
        {
            friend = null;
        }
        else
        {
        	friend.uin = friends.uin;
        	
            friend.faceId = friends.faceid;
            
            // The display name comes from ContactUtils.getDisplayName rather than the name field;
            // name and remark are still copied separately below.
            friend.displayName = ContactUtils.getDisplayName(friends);
     
            
            friend.displayNamePinyin = ChnToSpell.toSpell(friend.displayName, 1);
            friend.displayNameInitials = ChnToSpell.toSpell(friend.displayName, 2);
            
            if (ignoreIdList == null || !ignoreIdList.contains(friends.uin))
            {
                friend.enabled = true;
            }
            else
            {
                friend.enabled = false;
            }
            if(friends.name!=null&&friends.name.length()>0)
			{
            	friend.name = friends.name;
	    		friend.namePinyin = ChnToSpell.toSpell(friend.name, 1);
	    		friend.nameInitials = ChnToSpell.toSpell(friend.name, 2);
	    	}

			if(friends.remark!=null&&friends.remark.length()>0)
			{
				friend.remark = friends.remark;
				friend.remarkPinyin = ChnToSpell.toSpell(friend.remark, 1);
				friend.remarkInitials = ChnToSpell.toSpell(friend.remark, 2);
			}
			
        }
        return friend;
    }
    
    public static SelectMemberActivity.Friend toFriendFromDepartment(QQAppInterface app,Department department, ArrayList ignoreIdList)
    {
        SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
        // Every department gets the same fixed uin "10000", so the ignore check either disables
        // all departments or none, depending on whether the list holds that string.
        friend.uin = "10000";
        friend.displayName = department.getName();
        friend.displayNamePinyin = ChnToSpell.toSpell(friend.displayName, 1);
        friend.displayNameInitials = ChnToSpell.toSpell(friend.displayName, 2);
        if (ignoreIdList == null || !ignoreIdList.contains(friend.uin))
        {
            friend.enabled = true;
        }
        else
        {
            friend.enabled = false;
        }
        return friend;
    }
    
    public static ContactSearchableFriend createSearchableFriend(Context context, QQAppInterface app,
			Friends friend, String str) {
		
		// createSearchableFromMember passes the same two trailing long arguments.
		return new ContactSearchableFriend(context,app,friend,str,
				0L,34359738368L);
	}

	public static ContactSearchableFriend createSearchableFromMember(Context context,
			QQAppInterface app, Member member, String str) {
		
		// Wraps the member in a new Friends so the same ContactSearchableFriend constructor
		// accepts it; the remark is copied into both remark and alias.
		Friends  friend = new Friends();
		
		friend.uin = member.getUin();
		
		if(member.getName()!=null&&member.getName().length()>0 )
		{
			friend.name = member.getName();
		}
		if(member.getRemark()!=null&&member.getRemark().length()>0 )
		{
			friend.remark = member.getRemark();
			
			friend.alias = member.getRemark();
		}
		return new ContactSearchableFriend(context,app,friend,str,
				0L,34359738368L);
		
	}
	
	/**
	 * Reverse direction for a picker row: the row's display name becomes the Member name and its
	 * uin is copied as is.
	 */
	public static Member toMember(QQAppInterface app, SelectMemberActivity.Friend actualMember){
		Member m = new Member();
		m.setName(actualMember.displayName);
		m.setUin(actualMember.uin);
		m.setFax(actualMember.name);
		return m;
	}
}
