/*
 * Wraps a Friends record as a Searchable for the result list. The constructor copies the friend's
 * fields and computes the name's two spell codes once. match checks name, uin, both spell codes,
 * alias and remark, first for a value equal to the keyword ignoring case (type 1), then for one
 * containing it (type 2). The title prefers the remark, then the name, then the uin. The subtitle
 * is the alias, or the uin when the alias is empty.
 */
package com.tencent.mobileqq.search;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.utils.ChnToSpell;

/**
 * 消息列表搜索资源类
 */
public class SearchableFriend extends Friends implements Searchable
{
	private QQAppInterface app;
	private String fullSpell;
	private String initialSpell;
	
	private SearchableFriend(QQAppInterface app, Friends friend) 
	{
		this.app = app;
		this.uin = friend.uin;
		this.name = friend.name;
		this.faceid = friend.faceid;
		this.status = friend.status;
		this.remark = friend.remark;
		this.sqqtype = friend.sqqtype;
		this.cSpecialFlag = friend.cSpecialFlag;
		this.groupid = friend.groupid;
		this.memberLevel = friend.memberLevel;
		//显示在线还是离线
		this.isMqqOnLine = friend.isMqqOnLine;
		this.sqqOnLineState = friend.sqqOnLineState;
		this.detalStatusFlag = friend.detalStatusFlag;
		this.datetime = friend.datetime;
		
			
		this.alias = friend.alias; 
		this.isRemark = friend.isRemark;
		
		// A null name leaves both spell codes null, so match skips them.
		if (this.name != null) {
			fullSpell = ChnToSpell.MakeSpellCode(this.name, 1);
			initialSpell = ChnToSpell.MakeSpellCode(this.name, 2);
		}
	}
	
	@Override
	public final int match(String keyword) 
	{
		//0: 不匹配, 1: 完全匹配, 2: 模糊匹配
		int type = 0;
		
		if (keyword == null || keyword.equals(""))
			return type;
	
		if ((this.name != null && this.name.equalsIgnoreCase(keyword)) || 
				(this.uin != null && this.uin.equalsIgnoreCase(keyword)) || 
				(fullSpell != null && fullSpell.equalsIgnoreCase(keyword)) || 
				(initialSpell != null && initialSpell.equalsIgnoreCase(keyword)) ||
				(this.alias != null && this.alias.equalsIgnoreCase(keyword)) ||
				(this.remark != null && this.remark.equalsIgnoreCase(keyword))
				) {
			type = 1;
		} else if ((this.name != null && this.name.indexOf(keyword) >= 0) || 
				(this.uin != null && this.uin.indexOf(keyword) >= 0) || 
				(fullSpell != null && fullSpell.indexOf(keyword.toLowerCase()) >= 0) || 
				(initialSpell != null && initialSpell.indexOf(keyword.toLowerCase()) >= 0)
				||(this.alias != null && this.alias.indexOf(keyword) >= 0)
				||(this.remark != null && this.remark.toLowerCase().indexOf(keyword.toLowerCase()) >= 0)
				) 
		{
			type = 2;
		}
		
		return type;
	}
	
	@Override
	public final String getTitle() 
	{
		// An empty remark falls through. A name of only spaces counts as blank, so the uin is
		// shown.
		if (this.remark != null && !TextUtils.isEmpty(this.remark)) {
			return this.remark;
		}

		if (this.name == null || "".equals(this.name.trim())) {
			return this.uin;
		} else {
			return this.name;
		}
	}

	@Override
	public final String getSubtitle() 
	{
		if (this.alias == null || this.alias.equals("")) {
			return this.uin;
		}

		return this.alias;
	}
	
	@Override
	public final Drawable getAvatar() 
	{
		// The last argument is true for every status except 10.
		return app.getFriendFaceDrawable(faceid, uin, status != 10);
	}
}
