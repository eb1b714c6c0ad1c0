/*
 * Wraps a DiscussionInfo as a Searchable so discussions can be filtered and shown in search
 * results. The constructor copies the discussion's fields and reads the screen density. match
 * compares the keyword with the discussion name and with the name's two ChnToSpell spell codes.
 * getTitle returns the name and getSubtitle returns null. getAvatar asks the "discussion" business
 * handler for the face.
 */
package com.tencent.mobileqq.search;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.utils.ChnToSpell;

public class SearchableDiscussion extends DiscussionInfo implements Searchable {

	private QQAppInterface app;
	private float density;
	
	private SearchableDiscussion(Context context, QQAppInterface app, DiscussionInfo discussion)
	{
		this.app = app;
		this.uin = discussion.uin;
		this.infoSeq = discussion.infoSeq;
		this.ownerUin = discussion.ownerUin;
		this.discussionName = discussion.discussionName;
		this.createTime = discussion.createTime;
		this.timeSec = discussion.timeSec;
		this.faceUinSet = discussion.faceUinSet;
		
		// With a null context density stays 0.
		if (context != null)
		{
			density = context.getResources().getDisplayMetrics().density;
		}
	}
	
	@Override
	public final int match(String keyword) {
		//0: 不匹配, 1: 完全匹配, 2: 模糊匹配
		int type = 0;

		String fullspell = null;
		String shortspell = null;
		
		if (keyword == null || keyword.equals(""))
			return type;
		
		if (this.discussionName != null) 
		{
			// Unlike SearchableFriend, the spell codes are rebuilt on every match call instead of
			// once in the constructor.
			fullspell = ChnToSpell.MakeSpellCode(this.discussionName, 1);
			shortspell = ChnToSpell.MakeSpellCode(this.discussionName, 2);
		}
		
		if ((this.discussionName != null && this.discussionName.equalsIgnoreCase(keyword)) || 
				(fullspell != null && fullspell.equalsIgnoreCase(keyword)) || 
				(shortspell != null && shortspell.equalsIgnoreCase(keyword))) {
			type = 1;
		}
		else if ((this.discussionName != null &&  this.discussionName.indexOf(keyword) >= 0) || 
				(fullspell != null && fullspell.indexOf(keyword.toLowerCase()) >= 0) || 
				(shortspell != null && shortspell.indexOf(keyword.toLowerCase()) >= 0)) {
			type = 2;
		}
		
		return type;
	}
	
	@Override
	public final String getTitle() 
	{
		return this.discussionName;
	}

	@Override
	public final String getSubtitle() 
	{
		return null;
	}
	
	@Override
	public final Drawable getAvatar() {
		return ((DiscussionHandler) app.getBusinessHandler("discussion")).getDiscussionFace(this.uin);
	}
}
