/*
 * Stores License entities, which have one name column, encrypting the name on write and decrypting
 * it on read through SecurityUtile. The greenDAO hooks forward to these methods.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.mobileqq.utils.SecurityUtile;

import de.greenrobot.dao.internal.DaoConfig;

public class CipherLicenseDao extends LicenseDao {

	public CipherLicenseDao(DaoConfig config) {
		super(config);
	}
	public CipherLicenseDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public License readLicense(Cursor cursor, int offset) {
		// No NULL-to-empty mapping is done here; the cursor value goes straight to decrypt.
		return new License(SecurityUtile
				.decrypt(cursor.getString(offset + 0))
        );
	}

	public void readLicenseValues(Cursor cursor, License entity, int offset) {
		entity.setName(SecurityUtile
				.decrypt(cursor.getString(offset + 0)));
	}

	protected void bindLicense(SQLiteStatement stmt, License entity) {
		stmt.clearBindings();
 
		String name = entity.getName();
		// Column 1 is the only binding, and the name is encrypted without a null fallback.
		stmt.bindString(1, SecurityUtile.encrypt(name));
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, License o) {
		bindLicense(stmt, (License)o);
	}

	@Override
	public License readEntity(Cursor cursor, int offset) {
		return readLicense(cursor, offset);
	}

	@Override
	public void readEntity(Cursor cursor, License o, int offset) {
		readLicenseValues(cursor, (License)o, offset);
	}
}
