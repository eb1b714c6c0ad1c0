package com.tencent.mobileqq.service.friendlist.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.service.storageutil.Storageable;

public class StorageTroopSelfInfo implements Storageable {
	public static final String TABLE_TROOPSELF_INFO = new TroopInfo().getTableName();

	private String uin = "";
	private long troopUin;
	private long troopCode;
	private long time;
	

	private long getTime() {
		return time;
	}
	private void setTime(long time) {
		this.time = time;
	}

	private String getUin() {
		return uin;
	}
	private void setUin(String uin) {
		this.uin = uin;
	}

	private long getTroopUin() {
		return troopUin;
	}
	private void setTroopUin(long troopUin) {
		this.troopUin = troopUin;
	}

	private long getTroopCode() {
		return troopCode;
	}
	private void setTroopCode(long troopCode) {
		this.troopCode = troopCode;
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TROOPSELF_INFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,uin TEXT,troopuin INTEGER,troopcode INTEGER,time INTEGER);";
		db.execSQL(sql);
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		createTable(db);
		ContentValues values = new ContentValues();
		values.put("uin", this.uin);
		values.put("troopuin", Long.valueOf(this.troopUin));
		values.put("troopcode", Long.valueOf(this.troopCode));
		values.put("time", Long.valueOf(this.time));
		return db.insert(TABLE_TROOPSELF_INFO, values);
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		StorageTroopSelfInfo storageTroopSelfInfo = new StorageTroopSelfInfo();
		storageTroopSelfInfo.uin = cursor.getString(cursor.getColumnIndex("uin"));
		storageTroopSelfInfo.troopUin = cursor.getLong(cursor.getColumnIndex("troopuin"));
		storageTroopSelfInfo.troopCode = cursor.getLong(cursor.getColumnIndex("troopcode"));
		storageTroopSelfInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
		return storageTroopSelfInfo;
	}
}
