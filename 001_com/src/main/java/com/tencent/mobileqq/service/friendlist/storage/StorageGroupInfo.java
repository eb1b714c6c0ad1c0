package com.tencent.mobileqq.service.friendlist.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.service.friendlist.remote.FriendGroupInfo;
import com.tencent.mobileqq.service.storageutil.Storageable;

public class StorageGroupInfo implements Storageable {
	public static final String TABLE_FRIENDGROUPINFO = new Groups().getTableName();

	public FriendGroupInfo friendGroupInfo = new FriendGroupInfo();
	public StorageGroupInfo(){
		
	}
	private StorageGroupInfo(FriendGroupInfo friendGroupInfo) {
		this.friendGroupInfo = friendGroupInfo;
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		this.createTable(db);
		ContentValues values = new ContentValues();
		values.put("selfuin", this.friendGroupInfo.selfUin);
		values.put("group_name", this.friendGroupInfo.groupName);
		values.put("group_id", Integer.valueOf(this.friendGroupInfo.groupId));
		values.put("group_friend_count", Integer.valueOf(this.friendGroupInfo.friendCount));
		values.put("group_online_friend_count", Integer.valueOf(this.friendGroupInfo.onlineFriendCount));
		return db.insert(TABLE_FRIENDGROUPINFO, values);
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_FRIENDGROUPINFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,selfuin TEXT,group_name TEXT,group_id INTEGER,group_friend_count INTEGER,group_online_friend_count INTEGER);";
		db.execSQL(sql);
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		StorageGroupInfo friendGroupInfo = new StorageGroupInfo();
		friendGroupInfo.friendGroupInfo.selfUin = cursor.getString(cursor.getColumnIndex("selfuin"));
		friendGroupInfo.friendGroupInfo.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
		friendGroupInfo.friendGroupInfo.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
		friendGroupInfo.friendGroupInfo.friendCount = cursor.getInt(cursor.getColumnIndex("group_friend_count"));
		friendGroupInfo.friendGroupInfo.onlineFriendCount = cursor.getInt(cursor.getColumnIndex("group_online_friend_count"));
		return friendGroupInfo;
	}
}
