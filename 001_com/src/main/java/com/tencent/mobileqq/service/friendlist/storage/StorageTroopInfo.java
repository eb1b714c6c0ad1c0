package com.tencent.mobileqq.service.friendlist.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.service.storageutil.Storageable;

import friendlist.stTroopInfo;

public class StorageTroopInfo implements Storageable {
	public static final String TABLE_TROOP_INFO = "msf_troopinfo";

	private stTroopInfo troopInfo = new stTroopInfo();
	private String troopCode = "";

	private stTroopInfo getTroopInfo() {
		return troopInfo;
	}

	private void setTroopInfo(stTroopInfo troopInfo) {
		this.troopInfo = troopInfo;
	}

	private String getTroopCode() {
		return troopCode;
	}

	private void setTroopCode(String troopCode) {
		this.troopCode = troopCode;
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TROOP_INFO + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT,troopuin TEXT,troopcode TEXT,trooptype INTEGER,troopflag INTEGER,troopowneruin INTEGER,troopname TEXT,troopface INTEGER);";
		db.execSQL(sql);
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TROOP_INFO + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT," + "troopuin TEXT," + "troopcode TEXT," + "trooptype INTEGER,"
				+ "troopflag INTEGER," + "troopowneruin INTEGER," + "troopname TEXT," + "troopface INTEGER" + ");";
		db.execSQL(sql);
		ContentValues values = new ContentValues();
		values.put("troopuin", String.valueOf(this.troopInfo.GroupUin));
		values.put("troopcode", this.troopCode);
		values.put("trooptype", Integer.valueOf(this.troopInfo.GroupType));
		values.put("troopflag", Integer.valueOf(this.troopInfo.GroupFlag));
		values.put("troopowneruin", Long.valueOf(this.troopInfo.GroupOwnerUin));
		values.put("troopname", this.troopInfo.strGroupName);
		values.put("troopface", Integer.valueOf(this.troopInfo.GroupFace));
		return db.insert(TABLE_TROOP_INFO, values);
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		StorageTroopInfo storageTroopInfo = new StorageTroopInfo();
		storageTroopInfo.troopInfo.GroupUin = Long.parseLong(cursor.getString(cursor.getColumnIndex("troopuin")));
		storageTroopInfo.troopCode = cursor.getString(cursor.getColumnIndex("troopcode"));
		storageTroopInfo.troopInfo.GroupType = (byte) cursor.getInt(cursor.getColumnIndex("trooptype"));
		storageTroopInfo.troopInfo.GroupFlag = cursor.getInt(cursor.getColumnIndex("troopflag"));
		storageTroopInfo.troopInfo.GroupOwnerUin = cursor.getLong(cursor.getColumnIndex("troopowneruin"));
		storageTroopInfo.troopInfo.strGroupName = cursor.getString(cursor.getColumnIndex("troopname"));
		storageTroopInfo.troopInfo.GroupNameLen = (byte) storageTroopInfo.troopInfo.strGroupName.length();
		storageTroopInfo.troopInfo.GroupFace = (short) cursor.getInt(cursor.getColumnIndex("troopface"));
		return storageTroopInfo;
	}
}
