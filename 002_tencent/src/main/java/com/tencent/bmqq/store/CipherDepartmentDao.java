/*
 * Stores Department rows through the generated DepartmentDao while keeping three text columns
 * encrypted with SecurityUtile: name, pinyin and pinyin initial. Reads decrypt these columns and
 * turn SQL NULL into an empty string. Writes encrypt them and bind an empty string wherever
 * encryption gives null. The overridden greenDAO hooks, bindValues and both forms of readEntity,
 * only forward to the methods here. The bind positions 1–9 and the read offsets 0–8 must therefore
 * stay aligned with each other and with the table's column order.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.mobileqq.utils.SecurityUtile;

import de.greenrobot.dao.internal.DaoConfig;

public class CipherDepartmentDao extends DepartmentDao {

	public CipherDepartmentDao(DaoConfig config) {
		super(config);
	}
	public CipherDepartmentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Columns are read by position from offset: ids and timestamps at 0–2, encrypted text at 3–5
	 * and counts at 6–8.
	 */
	public Department readDepartment(Cursor cursor, int offset) {
		return new Department(
				cursor.getLong(offset + 0), // departmentId
				cursor.getLong(offset + 1), // ts
				cursor.getLong(offset + 2), // memberTs
				cursor.isNull(offset + 3) ? "" : SecurityUtile.decrypt(cursor.getString(offset + 3)) , // name
				cursor.isNull(offset + 4) ? "" : SecurityUtile.decrypt(cursor.getString(offset + 4)), // pinyin
				cursor.isNull(offset + 5) ? "" : SecurityUtile.decrypt(cursor.getString(offset + 5)), // pinyinInitial
				cursor.getInt(offset + 6), // childMemberCount
				cursor.getInt(offset + 7), // childDepCount
				cursor.getInt(offset + 8) // descendantMemberCount
				);
	}

	/**
	 * Fills an existing entity with the same column mapping and decryption as readDepartment, so
	 * the two must change together.
	 */
	public void readDepartmentFields(Cursor cursor, Department entity, int offset) {
		entity.setDepartmentId(cursor.getLong(offset + 0));
		entity.setTs(cursor.getLong(offset + 1));
		entity.setMemberTs(cursor.getLong(offset + 2));
		entity.setName(cursor.isNull(offset + 3) ? "" : SecurityUtile.decrypt(cursor.getString(offset + 3)));
		entity.setPinyin(cursor.isNull(offset + 4) ? "" : SecurityUtile.decrypt(cursor.getString(offset + 4)));
		entity.setPinyinInitial(cursor.isNull(offset + 5) ? "" : SecurityUtile.decrypt(cursor.getString(offset + 5)));
		entity.setChildMemberCount(cursor.getInt(offset + 6));
		entity.setChildDepCount(cursor.getInt(offset + 7));
		entity.setDescendantMemberCount(cursor.getInt(offset + 8));
	}

	protected void bindFields(SQLiteStatement stmt, Department entity) {
		// Clearing first drops values left over from the previous entity, since greenDAO reuses
		// the statement.
		stmt.clearBindings();

		stmt.bindLong(1, entity.getDepartmentId());
		stmt.bindLong(2, entity.getTs());
		stmt.bindLong(3, entity.getMemberTs());

		String name = entity.getName();
		// Encryption happens before the null check, so a null result from encrypt is stored as an
		// empty string and this column is never written as SQL NULL.
		name = SecurityUtile.encrypt(name);
		if (name != null) {
			stmt.bindString(4, name);
		} else {
			stmt.bindString(4, "");
		}

		String pinyin = entity.getPinyin();
		pinyin = SecurityUtile.encrypt(pinyin);
		if (pinyin != null) {
			stmt.bindString(5, pinyin);
		} else {
			stmt.bindString(5, "");
		}

		String pinyinInitial = entity.getPinyinInitial();
		pinyinInitial = SecurityUtile.encrypt(pinyinInitial);
		if (pinyinInitial != null) {
			stmt.bindString(6, pinyinInitial);
		} else {
			stmt.bindString(6, "");
		}
	
		// The three counts are bound as plain numbers at 7–9, matching read offsets 6–8.
		stmt.bindLong(7, entity.getChildMemberCount());
		stmt.bindLong(8, entity.getChildDepCount());
		stmt.bindLong(9, entity.getDescendantMemberCount());
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Department o) {
		bindFields(stmt, (Department) o);
	}

	@Override
	public Department readEntity(Cursor cursor, int offset) {
		return readDepartment(cursor, offset);
	}

	@Override
	public void readEntity(Cursor cursor, Department o, int offset) {
		readDepartmentFields(cursor, (Department) o, offset);
	}
}
