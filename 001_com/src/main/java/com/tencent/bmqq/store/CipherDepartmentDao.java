/*
 * Subclass of the generated DepartmentDao that runs the three text columns (name, pinyin, short
 * pinyin) through SecurityUtile.encode when binding and SecurityUtile.decode when reading, while
 * ids and counts stay plain numbers. The greenDAO hooks readEntity and bindValues are overridden
 * to route into these versions, so loads and saves through this DAO take the encoding path.
 * Reading and writing must agree on column order: cursor offsets 0 to 8 match bind indexes 1 to 9.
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

	@Override
	public Department readDepartment(Cursor cursor, int offset) {
        // A NULL text column is read as an empty string instead of being passed to decode.
        Department entity = new Department( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // parentId
            cursor.getLong(offset + 2), // rootId
            cursor.isNull(offset + 3) ? "" : SecurityUtile.decode(cursor.getString(offset + 3)), // name
            cursor.isNull(offset + 4) ? "" : SecurityUtile.decode(cursor.getString(offset + 4)), // pinyin
            cursor.isNull(offset + 5) ? "" : SecurityUtile.decode(cursor.getString(offset + 5)), // shortPinyin
            cursor.getInt(offset + 6), // sortOrder
            cursor.getInt(offset + 7), // memberCount
            cursor.getInt(offset + 8) // totalMemberCount
        );
        return entity;
	}
	
    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // greenDAO calls this hook for each row it loads, so the decoding reader replaces the
        // superclass one.
        return readDepartment(cursor, offset);
    }
	
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Used when greenDAO fills an existing entity in place, for example on refresh.
        readDepartmentInto(cursor, entity, offset);
     }
	
	@Override
	public void readDepartmentInto(Cursor cursor, Department entity, int offset) {
		entity.setId(cursor.getLong(offset + 0));
		entity.setParentId(cursor.getLong(offset + 1));
		entity.setRootId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? "" : SecurityUtile.decode(cursor.getString(offset + 3)));
        entity.setPinyin(cursor.isNull(offset + 4) ? "" : SecurityUtile.decode(cursor.getString(offset + 4)));
        entity.setShortPinyin(cursor.isNull(offset + 5) ? "" : SecurityUtile.decode(cursor.getString(offset + 5)));
		entity.setSortOrder(cursor.getInt(offset + 6));
		entity.setMemberCount(cursor.getInt(offset + 7));
		entity.setTotalMemberCount(cursor.getInt(offset + 8));
	}
    
    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        bindDepartment(stmt, entity);
    }
    
	@Override
	protected void bindDepartment(SQLiteStatement stmt, Department entity) {
		// Clearing first drops any values left bound from an earlier execution of the same
		// statement.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getId());
		stmt.bindLong(2, entity.getParentId());
		stmt.bindLong(3, entity.getRootId());
		String name = entity.getName();
		// The null test applies to encode's result, so whenever encode yields null the column gets
		// an empty string rather than SQL NULL.
		name = SecurityUtile.encode(name);
		if (name != null) {
			stmt.bindString(4, name);
		} else {
			stmt.bindString(4, "");
		}
		// The name variable is reused for the pinyin and short pinyin columns.
		name = entity.getPinyin();
		name = SecurityUtile.encode(name);
		if (name != null) {
			stmt.bindString(5, name);
		} else {
			stmt.bindString(5, "");
		}
		name = entity.getShortPinyin();
		name = SecurityUtile.encode(name);
		if (name != null) {
			stmt.bindString(6, name);
		} else {
			stmt.bindString(6, "");
		}
		stmt.bindLong(7, entity.getSortOrder());
		stmt.bindLong(8, entity.getMemberCount());
		stmt.bindLong(9, entity.getTotalMemberCount());

	}
	
}
