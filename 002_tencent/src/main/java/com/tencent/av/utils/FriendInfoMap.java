/*
 * Keeps each friend's nickname and bitmap in a HashMap keyed by uin. putFriend replaces any
 * earlier entry for the same uin, and both getters return null for a uin that was never put.
 */
package com.tencent.av.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

import unnamed.FriendInfo;

public class FriendInfoMap {
	
	HashMap infos = new HashMap();
	
	
	public void putFriend(long uin, String nickName, Bitmap bitmap)
	{
		FriendInfo fi = new FriendInfo(this);
		
		fi.name = nickName;
		fi.bitmap = bitmap;
		
		infos.put(uin, fi);
	}
	
	
	public Bitmap getFriendBitmap(long uin)
	{
		// The key is checked first because get would return null for an unknown uin, and reading
		// fi.bitmap from that would throw.
		if (infos.containsKey(uin) == false)
			return null;
		FriendInfo fi = (FriendInfo)infos.get(uin);
		
		return fi.bitmap;
	}
	
	public String getFriendName(long uin)
	{
		if (infos.containsKey(uin) == false)
			return null;
		FriendInfo fi = (FriendInfo)infos.get(uin);
		
		return fi.name;
	}
	
	public boolean containsFriend(long uin)
	{
		return infos.containsKey(uin);
	}
}
