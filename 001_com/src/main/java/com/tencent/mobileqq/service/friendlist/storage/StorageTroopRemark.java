package com.tencent.mobileqq.service.friendlist.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.service.storageutil.Storageable;

import friendlist.stTroopRemarkInfo;

public class StorageTroopRemark implements Storageable {
	public static final String TABLE_TROOP_REMARK = "msf_troop_remark";

	private String troopUin = "";
	private String troopCode = "";
	private stTroopRemarkInfo remarkInfo = new stTroopRemarkInfo();

	private stTroopRemarkInfo getRemarkInfo() {
		return remarkInfo;
	}

	private void setRemarkInfo(stTroopRemarkInfo remarkInfo) {
		this.remarkInfo = remarkInfo;
	}

	private String getTroopUin() {
		return troopUin;
	}

	private void setTroopUin(String troopUin) {
		this.troopUin = troopUin;
	}

	private String getTroopCode() {
		return troopCode;
	}

	private void setTroopCode(String troopCode) {
		this.troopCode = troopCode;
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TROOP_REMARK + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT,troopuin TEXT,troopcode TEXT,memberuin INTEGER,nickname TEXT,remark TEXT);";
		db.execSQL(sql);
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TROOP_REMARK + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT," + "troopuin TEXT," + "troopcode TEXT,"
				+ "memberuin INTEGER," + "nickname TEXT," + "remark TEXT" + ");";
		db.execSQL(sql);

		ContentValues values = new ContentValues();
		values.put("troopuin", this.troopUin);
		values.put("troopcode", this.troopCode);
		values.put("memberuin", Long.valueOf(this.remarkInfo.MemberUin));
		values.put("nickname", this.remarkInfo.strNick);
		values.put("remark", this.remarkInfo.strRemark);
		return db.insert(TABLE_TROOP_REMARK, values);
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		StorageTroopRemark storageTroopRemark = new StorageTroopRemark();
		storageTroopRemark.troopUin = cursor.getString(cursor.getColumnIndex("troopuin"));
		storageTroopRemark.troopCode = cursor.getString(cursor.getColumnIndex("troopcode"));
		storageTroopRemark.remarkInfo.MemberUin = cursor.getLong(cursor.getColumnIndex("memberuin"));
		storageTroopRemark.remarkInfo.strNick = cursor.getString(cursor.getColumnIndex("nickname"));
		storageTroopRemark.remarkInfo.strRemark = cursor.getString(cursor.getColumnIndex("remark"));
		return storageTroopRemark;
	}
}
