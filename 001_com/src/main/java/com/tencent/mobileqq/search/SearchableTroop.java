/*
 * Wraps a TroopInfo as a Searchable. match compares the keyword with the troop name, the troop uin
 * and the name's two spell codes, which are rebuilt on each call. An equal value ignoring case
 * gives 1, a containing value gives 2, and anything else gives 0. The title is the troop name, or
 * the uin when the name is null or empty, and the subtitle is always the uin. getAvatar reads a
 * per-troop flag from SharedPreferences named after the current account and passes whether that
 * flag differs from 1.
 */
package com.tencent.mobileqq.search;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.qphone.base.util.BaseApplication;

/**
 * 群消息搜索资源类
 */
public class SearchableTroop extends TroopInfo implements Searchable
{
	//程序接口
	private QQAppInterface app;

	private SearchableTroop(QQAppInterface app, TroopInfo troop) 
	{
		this.app = app;
		this.troopuin = troop.troopuin;
		this.troopcode = troop.troopcode;
		this.troopowneruin = troop.troopowneruin;
		this.troopname = troop.troopname;
		this.troopface = troop.troopface;
		this.troopmemo = troop.troopmemo;
		this.fingertroopmemo = troop.fingertroopmemo;
		this.troopmask = troop.troopmask;
		this.trooptype = troop.trooptype;
		this.troopCreateTime = troop.troopCreateTime;
		this.dwGroupFlag = troop.dwGroupFlag;
		this.cGroupOption = troop.cGroupOption;
		this.wMemberMax = troop.wMemberMax;
		this.wSpecialClass = troop.wSpecialClass;
		this.cGroupLevel = troop.cGroupLevel;
		this.wMemberNum = troop.wMemberNum;
		this.Administrator = troop.Administrator;
	}

	@Override
	public final int match(String keyword) 
	{
		//0: 不匹配, 1: 完全匹配, 2: 模糊匹配
		int type = 0;

		//! check if keyword matches or not.
		String fullname = null;
		String shortname = null;
		if (keyword == null || keyword.equals(""))
			return type;
		
		// A null name leaves both spell codes null, so only the name and uin checks below can
		// match.
		if (this.troopname != null) 
		{
			fullname = ChnToSpell.MakeSpellCode(this.troopname, 1);
			shortname = ChnToSpell.MakeSpellCode(this.troopname, 2);
		}

		if ((this.troopname != null && this.troopname.equalsIgnoreCase(keyword)) || 
				(this.troopuin != null && this.troopuin.equalsIgnoreCase(keyword)) || 
				(fullname != null && fullname.equalsIgnoreCase(keyword)) || 
				(shortname != null && shortname.equalsIgnoreCase(keyword))) 
		{
			type = 1;
		} 
		else if ((this.troopname != null && this.troopname.indexOf(keyword) >= 0) || 
				(this.troopuin != null && this.troopuin.indexOf(keyword) >= 0) || 
				(fullname != null && fullname.indexOf(keyword.toLowerCase()) >= 0) || 
				(shortname != null && shortname.indexOf(keyword.toLowerCase()) >= 0)) 
		{
			type = 2;
		}

		return type;
	}

	@Override
	public final String getTitle() 
	{
		// Only null or "" fall back to the uin. A name of spaces is returned as it is, unlike in
		// SearchableFriend.
		if (this.troopname == null || this.troopname.equals("")) {
			return this.troopuin;
		}

		return this.troopname;
	}

	@Override
	public final String getSubtitle() 
	{
		return this.troopuin;
	}

	@Override
	public final Drawable getAvatar() 
	{
		String selfuin = app.getAccount();
		SharedPreferences setting = BaseApplication.getContext().getSharedPreferences(selfuin, 0);
		// The key joins the account and the troop uin, so account "100" and troop "200" read key
		// "100200". A missing key defaults to 1, which makes the last argument below false unless
		// another value was stored.
		long flag = setting.getLong(selfuin + this.troopuin, 1);

		return app.getTroopFaceDrawable(this.troopuin, this.troopface, flag != 1);
	}
}
