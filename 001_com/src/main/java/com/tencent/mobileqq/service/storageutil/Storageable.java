/*
 * Declares the three operations a storable record provides: creating its table, building an
 * instance from a cursor row, and inserting itself into a database.
 */
package com.tencent.mobileqq.service.storageutil;

import android.database.Cursor;

import com.tencent.mobileqq.app.SQLiteDatabase;

public interface Storageable {
	public abstract void createTable(SQLiteDatabase sqlitedatabase);

	public abstract Storageable fromCursor(Cursor cursor);

	public abstract long insert(SQLiteDatabase sqlitedatabase);
}
