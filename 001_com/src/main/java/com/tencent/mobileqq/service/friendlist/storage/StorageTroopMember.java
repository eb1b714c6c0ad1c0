package com.tencent.mobileqq.service.friendlist.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.service.storageutil.Storageable;

import friendlist.stTroopMemberInfo;

public class StorageTroopMember implements Storageable {
	public static final String TABLE_TROOP_MEMBER = "msf_troop_member";

	private String troopUin = "";
	private String troopCode = "";
	private stTroopMemberInfo memberInfo = new stTroopMemberInfo();

	private stTroopMemberInfo getMemberInfo() {
		return memberInfo;
	}

	private void setMemberInfo(stTroopMemberInfo memberInfo) {
		this.memberInfo = memberInfo;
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
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TROOP_MEMBER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,troopuin TEXT,troopcode TEXT,memberuin INTEGER,face INTEGER,age INTEGER,gender INTEGER,nick TEXT);";
		db.execSQL(sql);
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_TROOP_MEMBER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "troopuin TEXT," + "troopcode TEXT,"
				+ "memberuin INTEGER," + "face INTEGER," + "age INTEGER," + "gender INTEGER," + "nick TEXT" + ");";
		db.execSQL(sql);
		ContentValues values = new ContentValues();
		values.put("troopuin", this.troopUin);
		values.put("troopcode", this.troopCode);
		values.put("memberuin", Long.valueOf(this.memberInfo.MemberUin));
		values.put("face", Integer.valueOf(this.memberInfo.FaceId));
		values.put("age", Integer.valueOf(this.memberInfo.Age));
		values.put("gender", Integer.valueOf(this.memberInfo.Gender));
		values.put("nick", this.memberInfo.Nick);
		return db.insert(TABLE_TROOP_MEMBER, values);
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		StorageTroopMember storageTroopMember = new StorageTroopMember();
		storageTroopMember.troopUin = cursor.getString(cursor.getColumnIndex("troopuin"));
		storageTroopMember.troopCode = cursor.getString(cursor.getColumnIndex("troopcode"));
		storageTroopMember.memberInfo.MemberUin = cursor.getLong(cursor.getColumnIndex("memberuin"));
		storageTroopMember.memberInfo.FaceId = (short) cursor.getInt(cursor.getColumnIndex("face"));
		storageTroopMember.memberInfo.Age = (byte) cursor.getInt(cursor.getColumnIndex("age"));
		storageTroopMember.memberInfo.Gender = (byte) cursor.getInt(cursor.getColumnIndex("gender"));
		storageTroopMember.memberInfo.Nick = cursor.getString(cursor.getColumnIndex("nick"));
		return storageTroopMember;
	}
}
