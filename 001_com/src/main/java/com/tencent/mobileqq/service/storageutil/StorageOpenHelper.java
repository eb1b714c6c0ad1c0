/*
 * Opens a per-user SQLite database at schema version 1. onCreate creates nothing, and onUpgrade
 * drops every table whose name begins with "msf". The finalizer closes the helper and ignores any
 * exception.
 */
package com.tencent.mobileqq.service.storageutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StorageOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "msf_database";
	private static final int DATABASE_VERSION = 1;

	private StorageOpenHelper(Context context, String userId) {
		// The userId argument, not DATABASE_NAME, is the database name passed to the framework.
		super(context, userId, null ,DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Lists every table in the database by querying sqlite_master for rows of type table.
		Cursor localCursor = db.query("sqlite_master", new String[] { "\"name\"" }, "type=?",
				new String[] { "table" }, null, null, null);
		if (localCursor != null) {
			localCursor.moveToFirst();
			do {
				String tableName = localCursor.getString(0);
				if (tableName.startsWith("msf"))
					db.execSQL("DROP TABLE " + tableName);
			} while (localCursor.moveToNext());
		}
		localCursor.close();
	}

	protected void finalize() {
		try {
			close();
		} catch (Exception localException) {
		}
	}
}
