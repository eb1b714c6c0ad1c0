/*
 * Stores EdgeD2M link rows (did, mid, ord and primary flag), keeping only the mid column encrypted
 * with SecurityUtile. queryByKey encrypts the given mid before the base query runs, so lookups
 * compare ciphertext with ciphertext. Rows read back have their mid decrypted. The greenDAO hooks
 * forward to the read and bind methods here.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.mobileqq.utils.SecurityUtile;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

public class CipherEdgeD2MDao extends EdgeD2MDao {

	public CipherEdgeD2MDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public CipherEdgeD2MDao(DaoConfig config) {
		super(config);
	}
	
	@Override
	public List queryByKey(String mid) {
		// The plain mid must be encrypted exactly as in bindEntity, or no stored row can match.
		String cMid = SecurityUtile.encrypt(mid);
		return super.queryByKey(cMid);
	}
	
	public EdgeD2M readEntityFrom(Cursor cursor, int offset) {
		return new EdgeD2M(cursor.getLong(offset + 0), SecurityUtile.decrypt(
				cursor.getString(offset + 1)), (short) cursor.getShort(offset + 2),
				cursor.getShort(offset + 3) != 0);
	}

	public void readEntityInto(Cursor cursor, EdgeD2M entity, int offset) {
		entity.setDid(cursor.getLong(offset + 0));
		entity.setMid(SecurityUtile.decrypt(cursor.getString(offset + 1)));
		entity.setOrd((short) cursor.getShort(offset + 2));
		// The flag is stored as 0 or 1, and any nonzero value reads back as true.
		entity.setPrimaryFlag(cursor.getShort(offset + 3) != 0);
	}

	protected void bindEntity(SQLiteStatement stmt, EdgeD2M entity) {
		stmt.clearBindings();

		stmt.bindLong(1, entity.getDid());
		// Unlike the department fields, mid is bound without an empty-string fallback.
		stmt.bindString(2, SecurityUtile.encrypt(entity.getMid()));
		stmt.bindLong(3, entity.getOrd());
		stmt.bindLong(4, entity.isPrimaryFlag() ? 1L : 0L);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, EdgeD2M o) {
		bindEntity(stmt, (EdgeD2M)o);
	}

	@Override
	public EdgeD2M readEntity(Cursor cursor, int offset) {
		return readEntityFrom(cursor, offset);
	}

	@Override
	public void readEntity(Cursor cursor, EdgeD2M o, int offset) {
		readEntityInto(cursor, (EdgeD2M)o, offset);
	}

}
