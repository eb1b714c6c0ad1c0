package com.tencent.mobileqq.service.friendlist.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.service.friendlist.remote.FriendSingleInfo;
import com.tencent.mobileqq.service.storageutil.Storageable;

public class StorageFriendInfo implements Storageable {
	public static final String TABLE_FRIENDINFO = new Friends().getTableName();

	public FriendSingleInfo friendSingleInfo = new FriendSingleInfo();

	private StorageFriendInfo(FriendSingleInfo friendSingleInfo) {
		this.friendSingleInfo = friendSingleInfo;
	}
	public StorageFriendInfo(){
		
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		this.createTable(db);
		ContentValues values = new ContentValues();
		values.put("selfuin", this.friendSingleInfo.selfUin);
		values.put("uin", this.friendSingleInfo.uin);
		values.put("name", this.friendSingleInfo.name);
		values.put("signature", this.friendSingleInfo.signature);
		values.put("faceid", Integer.valueOf(this.friendSingleInfo.faceId));
		values.put("status", Integer.valueOf(this.friendSingleInfo.status));
		values.put("sqqtype", Byte.valueOf(this.friendSingleInfo.sqqType));
		values.put("groupid", Integer.valueOf(this.friendSingleInfo.groupId));
		values.put("alias", this.friendSingleInfo.alias);
		return db.insert(TABLE_FRIENDINFO, values);
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_FRIENDINFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,selfuin TEXT,uin TEXT,name TEXT,signature TEXT,faceid INTEGER,status INTEGER,sqqtype INTEGER,groupid INTEGER,alias TEXT);";
		db.execSQL(sql);
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		StorageFriendInfo storageFriendInfo = new StorageFriendInfo();
		storageFriendInfo.friendSingleInfo.selfUin = cursor.getString(cursor.getColumnIndex("selfuin"));
		storageFriendInfo.friendSingleInfo.uin = cursor.getString(cursor.getColumnIndex("uin"));
		storageFriendInfo.friendSingleInfo.name = cursor.getString(cursor.getColumnIndex("name"));
		storageFriendInfo.friendSingleInfo.signature = cursor.getString(cursor.getColumnIndex("signature"));
		storageFriendInfo.friendSingleInfo.faceId = cursor.getInt(cursor.getColumnIndex("faceid"));
		storageFriendInfo.friendSingleInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
		storageFriendInfo.friendSingleInfo.sqqType = (byte) cursor.getInt(cursor.getColumnIndex("sqqtype"));
		storageFriendInfo.friendSingleInfo.groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
		storageFriendInfo.friendSingleInfo.alias = cursor.getString(cursor.getColumnIndex("alias"));
		return storageFriendInfo;
	}
}
