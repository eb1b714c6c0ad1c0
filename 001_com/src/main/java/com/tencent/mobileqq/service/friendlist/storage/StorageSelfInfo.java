package com.tencent.mobileqq.service.friendlist.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.service.storageutil.Storageable;

public class StorageSelfInfo implements Storageable {
	public static final String TABLE_SELFINFO = "msf_friendlist_selfinfo";
	public String uin;
	public int friendCount;
	public int groupCount;
	public long time;

	@Override
	public final void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SELFINFO + " (uin INTEGER PRIMARY KEY,friend_count INTEGER,group_count INTEGER,time INTEGER);";
		db.execSQL(sql);
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SELFINFO + " (uin INTEGER PRIMARY KEY," + "friend_count INTEGER," + "group_count INTEGER," + "time INTEGER" + ");";

		db.execSQL(sql);

		ContentValues values = new ContentValues();
		values.put("uin", this.uin);
		values.put("friend_count", this.friendCount);
		values.put("group_count", this.groupCount);
		values.put("time", this.time);
		return db.insert(TABLE_SELFINFO, values);
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		StorageSelfInfo storageSelfInfo = new StorageSelfInfo();
		storageSelfInfo.uin = cursor.getString(cursor.getColumnIndex("uin"));
		storageSelfInfo.friendCount = cursor.getInt(cursor.getColumnIndex("friend_count"));
		storageSelfInfo.groupCount = cursor.getInt(cursor.getColumnIndex("group_count"));
		storageSelfInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
		return storageSelfInfo;
	}
}
