/*
 * Stores a message record in an SQLite table whose name MessageRecord.getTableName derives from
 * the friend uin and troop flag. createTable creates that table if it is missing. insert calls
 * createTable first, then writes the record's fields as columns, and fromCursor reads a row back
 * into a new instance. The static fields are shared by all instances: they remember the last
 * database passed to createTable and are reset when a different one arrives.
 */
package com.tencent.mobileqq.service.message.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.service.message.remote.MessageRecordInfo;
import com.tencent.mobileqq.service.storageutil.Storageable;

import java.util.HashSet;

public class StorageMessage implements Storageable {
	/**
	 * Shared across instances and emptied whenever createTable is given a different database
	 * object.
	 */
	private static HashSet<String> checkList = new HashSet();
	private static HashSet<String> checkTroopList = new HashSet();
	private static SQLiteDatabase curDB;

	private String tag = "StorageMessage";
	public MessageRecordInfo recordInfo;
	public String tableName;

	public StorageMessage() {
		this.recordInfo = new MessageRecordInfo();
	}

	public static String getDBTableName(String frienduin, int istroop) {
		return MessageRecord.getTableName(frienduin, istroop);
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		// This is a reference comparison, so only a different database object, not a change in the
		// same one, clears the sets.
		if (curDB != db) {
			curDB = db;
			checkTroopList.clear();
			checkList.clear();
		}
		this.tableName = getDBTableName(this.recordInfo.friendUin,
				this.recordInfo.isTroop);
		// The UNIQUE constraint on time, senderuin and msg makes a second row with the same three
		// values fail, which insert turns into a return of 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ this.tableName
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,selfuin TEXT,frienduin TEXT,senderuin TEXT,time INTEGER,msg TEXT,msgtype INTEGER,isread INTEGER,issend INTEGER,msgseq INTEGER,shmsgseq INTEGER,istroop INTEGER,extraflag INTEGER,CONSTRAINT msgreceived UNIQUE (time,senderuin,msg)) ;");
	}

	@Override
	public final Storageable fromCursor(Cursor cursor) {
		// Returns a fresh object and leaves this one untouched, and the new object's tableName
		// stays unset. Columns are found by name, so column order does not matter.
		StorageMessage obj = new StorageMessage();
		obj.recordInfo.selfUin = cursor.getString(cursor.getColumnIndex("selfuin"));
		obj.recordInfo.friendUin = cursor.getString(cursor
				.getColumnIndex("frienduin"));
		obj.recordInfo.senderUin = cursor
				.getString(cursor.getColumnIndex("senderuin"));
		obj.recordInfo.time = cursor.getInt(cursor.getColumnIndex("time"));
		obj.recordInfo.msg = cursor.getString(cursor.getColumnIndex("msg"));
		obj.recordInfo.msgType = ((short) cursor.getInt(cursor
				.getColumnIndex("msgtype")));
		// Any nonzero stored value reads as true, matching the 1 or 0 that insert writes.
		obj.recordInfo.isRead = (cursor.getInt(cursor.getColumnIndex("isread")) != 0);
		obj.recordInfo.isSend = (cursor.getInt(cursor.getColumnIndex("issend")) != 0);
		obj.recordInfo.setMsgSeq(cursor.getInt(cursor.getColumnIndex("msgseq")));
		obj.recordInfo.setShMsgSeq(cursor.getInt(cursor.getColumnIndex("shmsgseq")));
		obj.recordInfo.isTroop = cursor.getInt(cursor.getColumnIndex("istroop"));
		obj.recordInfo.extraFlag = cursor.getInt(cursor.getColumnIndex("extraflag"));
		return obj;
	}

	@Override
	public final long insert(SQLiteDatabase db) {
		long key = 0L;

		createTable(db);
		this.tableName = getDBTableName(this.recordInfo.friendUin,
				this.recordInfo.isTroop);
		ContentValues values = new ContentValues();
		values.put("selfuin", this.recordInfo.selfUin);
		values.put("frienduin", this.recordInfo.friendUin);
		values.put("senderuin", this.recordInfo.senderUin);
		values.put("time", Integer.valueOf(this.recordInfo.time));
		values.put("msg", this.recordInfo.msg);
		values.put("msgtype", Integer.valueOf(this.recordInfo.msgType));
		values.put("isread", Integer.valueOf(this.recordInfo.isRead ? 1 : 0));
		values.put("issend", Integer.valueOf(this.recordInfo.isSend ? 1 : 0));
		values.put("msgseq", Integer.valueOf(this.recordInfo.getMsgSeq()));
		values.put("shmsgseq", Integer.valueOf(this.recordInfo.getShMsgSeq()));
		values.put("istroop", Integer.valueOf(this.recordInfo.isTroop));
		values.put("extraflag", Integer.valueOf(this.recordInfo.extraFlag));
		try {
			key = db.insert(this.tableName, values);
		} catch (SQLiteConstraintException ex) {
			// A row repeating the same time, sender and text breaks the unique constraint, and the
			// exception is swallowed. Callers must therefore treat 0 as not stored.
			key = 0L;
		}
		return key;
	}
}
