/*
 * Stores Member rows with the uin key and nine optional text fields encrypted by SecurityUtile,
 * while the numeric fields and firstChar stay plain. Because the key column holds ciphertext,
 * findByKey and load encrypt the plain uin before querying. readKey returns the decrypted uin, and
 * deleteByKeyInTx decrypts the keys it is given to evict cached members. The bind and read methods
 * share one column layout, so positions 1–17 and offsets 0–16 must change together.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.mobileqq.utils.SecurityUtile;

import de.greenrobot.dao.internal.DaoConfig;

public class CipherMemberDao extends MemberDao {

	public CipherMemberDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public CipherMemberDao(DaoConfig config) {
		super(config);
	}

	/**
	 * Takes a plain uin and checks the identity scope with it first. On a miss, or with no scope,
	 * the key is encrypted to match the stored column and at most one row is loaded. A null key
	 * returns null before any query.
	 */
	public Member findByKey(String key) {
		assertSinglePk();
		if (key == null) {
			return null;
		}
		if (identityScope != null) {
			Member entity = (Member) identityScope.get(key);
			if (entity != null) {
				return entity;
			}
			String sql = statements.getSelectByKey();
			// encrypt must give the same ciphertext for the same uin on every call, or this
			// equality lookup cannot find the row written by bindMember.
			String[] keyArray = { SecurityUtile.encrypt(key).toString() };
			Cursor cursor = db.rawQuery(sql, keyArray);
			return (Member) loadUniqueAndCloseCursor(cursor);
		} else {
			String sql = statements.getSelectByKey();
			String[] keyArray = { SecurityUtile.encrypt(key).toString() };
			Cursor cursor = db.rawQuery(sql, keyArray);
			return (Member) loadUniqueAndCloseCursor(cursor);
		}
	}

	/**
	 * The key column holds the encrypted uin; decrypting it gives the plain form that findByKey
	 * and load accept.
	 */
	public String readStringKey(Cursor cursor, int offset) {
		String keyStr = SecurityUtile.decrypt(cursor.getString(offset + 0));
		return keyStr;
	}

	/**
	 * Reads offsets 0–16 in bind order. Nullable encrypted text becomes an empty string, gender
	 * and clients are narrowed from short to byte, and online is true for any nonzero value.
	 */
	public Member readMember(Cursor cursor, int offset) {
		return new Member(
                SecurityUtile.decrypt(cursor.getString(offset + 0)), 
                cursor.getLong(offset + 1), // ts
				(cursor.isNull(offset + 2) ? "" : SecurityUtile.decrypt(cursor
						.getString(offset + 2))), // account
				(cursor.isNull(offset + 3) ? "" : SecurityUtile.decrypt(cursor
						.getString(offset + 3))), // name
				(cursor.isNull(offset + 4) ? "" : SecurityUtile.decrypt(cursor
						.getString(offset + 4))), // pinyin
				(cursor.isNull(offset + 5) ? "" : SecurityUtile.decrypt(cursor
						.getString(offset + 5))), // pinyinInitial
				(byte) cursor.getShort(offset + 6), // gender
				cursor.getInt(offset + 7), // activeFlag
				(cursor.isNull(offset + 8) ? "" : SecurityUtile.decrypt(cursor
						.getString(offset + 8))), // phone
				(cursor.isNull(offset + 9) ? "" : SecurityUtile.decrypt(cursor
						.getString(offset + 9))), // telephone
				(cursor.isNull(offset + 10) ? "" : SecurityUtile
						.decrypt(cursor.getString(offset + 10))), // email
				(cursor.isNull(offset + 11) ? "" : SecurityUtile
						.decrypt(cursor.getString(offset + 11))), // duty
				(byte) cursor.getShort(offset + 12), // clients
				cursor.getInt(offset + 13), // status
				cursor.getShort(offset + 14) != 0, // online
				(cursor.isNull(offset + 15) ? "" : SecurityUtile
						.decrypt(cursor.getString(offset + 15))), // fax
				cursor.getString(offset + 16) // firstchar
                );
	}

	public void readMemberValues(Cursor cursor, Member entity, int offset) {
		// The uin is decrypted without a null check, unlike the optional text fields below.
		entity.setUin(SecurityUtile.decrypt(cursor.getString(offset + 0)));
		entity.setTs(cursor.getLong(offset + 1));
		entity.setAccount((cursor.isNull(offset + 2) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 2))));
		entity.setName((cursor.isNull(offset + 3) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 3))));
		entity.setPinyin((cursor.isNull(offset + 4) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 4))));
		entity.setPinyinInitial((cursor.isNull(offset + 5) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 5))));
		entity.setGender((byte) cursor.getShort(offset + 6));
		entity.setActiveFlag(cursor.getInt(offset + 7));
		entity.setPhone((cursor.isNull(offset + 8) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 8))));
		entity.setTelephone((cursor.isNull(offset + 9) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 9))));
		entity.setEmail((cursor.isNull(offset + 10) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 10))));
		entity.setDuty((cursor.isNull(offset + 11) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 11))));
		entity.setClients((byte) cursor.getShort(offset + 12));
		entity.setStatus(cursor.getInt(offset + 13));
		entity.setOnline(cursor.getShort(offset + 14) != 0);
		entity.setFax((cursor.isNull(offset + 15) ? "" : SecurityUtile
				.decrypt(cursor.getString(offset + 15))));
		// firstChar is stored in plain text, so it is read without decryption.
		entity.setFirstChar(cursor.getString(offset + 16));
	}

	protected void bindMember(SQLiteStatement stmt, Member entity) {
		stmt.clearBindings();

		String uin = entity.getUin();
		// The uin is encrypted with no null fallback and becomes the stored key that findByKey
		// queries with.
		stmt.bindString(1, SecurityUtile.encrypt(uin));
		stmt.bindLong(2, entity.getTs());

		String account = entity.getAccount();
		// Each optional text field is encrypted first and bound as an empty string when encrypt
		// returns null, so these columns are never written as NULL.
		account = SecurityUtile.encrypt(account);
		if (account != null) {
			stmt.bindString(3, account);
		} else {
			stmt.bindString(3, "");
		}

		String name = entity.getName();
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
		stmt.bindLong(7, entity.getGender());
		stmt.bindLong(8, entity.getActiveFlag());

		String phone = entity.getPhone();
		phone = SecurityUtile.encrypt(phone);
		if (phone != null) {
			stmt.bindString(9, phone);
		} else {
			stmt.bindString(9, "");
		}

		String telephone = entity.getTelephone();
		telephone = SecurityUtile.encrypt(telephone);
		if (telephone != null) {
			stmt.bindString(10, telephone);
		} else {
			stmt.bindString(10, "");
		}

		String email = entity.getEmail();
		email = SecurityUtile.encrypt(email);
		if (email != null) {
			stmt.bindString(11, email);
		} else {
			stmt.bindString(11, "");
		}

		String duty = entity.getDuty();
		duty = SecurityUtile.encrypt(duty);
		if (duty != null) {
			stmt.bindString(12, duty);
		} else {
			stmt.bindString(12, "");
		}

		// clients is read back as a short cast to byte, so only values in -128..127 round-trip;
		// gender at 7 works the same way.
		stmt.bindLong(13, entity.getClients());
		stmt.bindLong(14, entity.getStatus());
		// online is stored as 1 or 0.
		stmt.bindLong(15, entity.isOnline() ? 1L : 0L);

		String fax = entity.getFax();
		fax = SecurityUtile.encrypt(fax);
		if (fax != null) {
			stmt.bindString(16, fax);
		} else {
			stmt.bindString(16, "");
		}

		// firstChar is the only text column bound without encryption.
		String firstChar = entity.getFirstChar();
		if (firstChar != null) {
			stmt.bindString(17, firstChar);
		} else {
			stmt.bindString(17, "");
		}
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Member o) {
		bindMember(stmt, (Member) o);
	}

	@Override
	public Member readEntity(Cursor cursor, int offset) {
		return readMember(cursor, offset);
	}

	@Override
	public void readEntity(Cursor cursor, Member o, int offset) {
		readMemberValues(cursor, (Member) o, offset);
	}

	/**
	 * The keys are the stored (encrypted) uins; the identity scope keeps the members by their
	 * plain uin, so they are let go of there too.
	 */
	@Override
	public void deleteByKeyInTx(Iterable<String> keys) {
		// The base delete runs first. keys is then iterated a second time, so it must be
		// re-iterable rather than a one-shot iterator.
		super.deleteByKeyInTx(keys);
		// The scope is null when the session was opened with IdentityScopeType.None.
		if (identityScope != null) {
			for (String key : keys) {
				identityScope.remove(SecurityUtile.decrypt(key));
			}
		}
	}

	@Override
	public Member load(String key) {
		// Routes greenDAO's load through findByKey, so the plain uin is encrypted before the
		// query.
		return findByKey((String) key);
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// Lets greenDAO read entity keys as plain uins rather than ciphertext.
		return readStringKey(cursor, offset);
	}
}
