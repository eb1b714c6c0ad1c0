/*
 * Subclass of the generated MemberDao that stores the member key (uin) and most text columns
 * encoded with SecurityUtile and decodes them on read. Because the primary key itself is stored
 * encoded, key lookups go through findByKey, which encodes the key before querying, and readKey
 * decodes it so that callers and the identity scope see plain keys. The greenDAO hooks readEntity,
 * readKey, bindValues and load are overridden to route into these versions. The initials column,
 * at cursor offset 16 and bind index 17, is the one text value written and read without encoding.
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


	public Member findByKey(String key) {
        // Requires a single-column primary key, as the one-element argument array below assumes.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // The identity scope is keyed by the plain uin, so it is checked before any encoding, and
        // a hit skips the query entirely.
        if(identityScope != null) {
            Member entity = identityScope.get(key);
            if (entity != null) {
                return entity;
            }
        }
        String selectByKey = statements.getSelectByKey();
        // The stored uin column holds encoded text, so the key is encoded the same way as in
        // bindMemberValues for the WHERE argument to match.
        String encodekey = SecurityUtile.encode(key).toString();
        Cursor cursor = db.rawQuery(selectByKey, new String[] { encodekey });
        // The row is read through readEntity, which decodes it, and the cursor is closed
        // afterwards.
        return (Member) loadUniqueAndCloseCursor(cursor);
    }
	
	@Override
    public String readKeyValue(Cursor cursor, int offset) {
        // The key column is decoded with no NULL test, unlike the optional text columns.
        return SecurityUtile.decode(cursor.getString(offset + 0));
    }
	
	@Override
    public Member readMember(Cursor cursor, int offset) {
        // Cursor offset k holds what bindMemberValues binds at index k+1; kind and flags are read
        // as shorts and narrowed to byte, and isVip is true for any non-zero value.
        Member entity = new Member( //
            SecurityUtile.decode(cursor.getString(offset + 0)), // uin
            cursor.getLong(offset + 1), // ts
            cursor.isNull(offset + 2) ? "" : SecurityUtile.decode(cursor.getString(offset + 2)), // alias
            cursor.isNull(offset + 3) ? "" : SecurityUtile.decode(cursor.getString(offset + 3)), // name
            cursor.isNull(offset + 4) ? "" : SecurityUtile.decode(cursor.getString(offset + 4)), // pinyin
            cursor.isNull(offset + 5) ? "" : SecurityUtile.decode(cursor.getString(offset + 5)), // pinyinInitial
            (byte) cursor.getShort(offset + 6), // kind
            cursor.getInt(offset + 7), // sortOrder
            cursor.isNull(offset + 8) ? "" : SecurityUtile.decode(cursor.getString(offset + 8)), // phone
            cursor.isNull(offset + 9) ? "" : SecurityUtile.decode(cursor.getString(offset + 9)), // position
            cursor.isNull(offset + 10) ? "" : SecurityUtile.decode(cursor.getString(offset + 10)), // title
            cursor.isNull(offset + 11) ? "" : SecurityUtile.decode(cursor.getString(offset + 11)), // account
            (byte) cursor.getShort(offset + 12), // flags
            cursor.getInt(offset + 13), // rank
            cursor.getShort(offset + 14) != 0, // isVip
            cursor.isNull(offset + 15) ? "" : SecurityUtile.decode(cursor.getString(offset + 15)), // remark
            cursor.getString(offset + 16)
        );
        return entity;
    }

	@Override
    public void readMemberFields(Cursor cursor, Member entity, int offset) {
        // Uses the same column mapping as readMember but writes into an existing entity, so
        // greenDAO can refresh it in place.
        entity.setUin(SecurityUtile.decode(cursor.getString(offset + 0)));
        entity.setTs(cursor.getLong(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? "" : SecurityUtile.decode(cursor.getString(offset + 2)));
        entity.setName(cursor.isNull(offset + 3) ? "" : SecurityUtile.decode(cursor.getString(offset + 3)));
        entity.setPinyin(cursor.isNull(offset + 4) ? "" : SecurityUtile.decode(cursor.getString(offset + 4)));
        entity.setPinyinInitial(cursor.isNull(offset + 5) ? "" : SecurityUtile.decode(cursor.getString(offset + 5)));
        entity.setKind((byte) cursor.getShort(offset + 6));
        entity.setSortOrder(cursor.getInt(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? "" : SecurityUtile.decode(cursor.getString(offset + 8)));
        entity.setPosition(cursor.isNull(offset + 9) ? "" : SecurityUtile.decode(cursor.getString(offset + 9)));
        entity.setTitle(cursor.isNull(offset + 10) ? "" : SecurityUtile.decode(cursor.getString(offset + 10)));
        entity.setAccount(cursor.isNull(offset + 11) ? "" : SecurityUtile.decode(cursor.getString(offset + 11)));
        entity.setFlags((byte) cursor.getShort(offset + 12));
        entity.setRank(cursor.getInt(offset + 13));
        entity.setVip(cursor.getShort(offset + 14) != 0);
        entity.setRemark(cursor.isNull(offset + 15) ? "" : SecurityUtile.decode(cursor.getString(offset + 15)));
        entity.setInitials(cursor.getString(offset + 16));
    }

	@Override
    protected void bindMemberValues(SQLiteStatement stmt, Member entity) {
        stmt.clearBindings();
        // The uin is bound without the empty-string fallback that the optional columns below use.
        stmt.bindString(1, SecurityUtile.encode(entity.getUin()));
        stmt.bindLong(2, entity.getTs());
         
        String alias = entity.getAlias();
        alias = SecurityUtile.encode(alias);
        // The null test is on encode's result, so a null from encode is stored as an empty string,
        // not SQL NULL.
        if (alias != null) {
            stmt.bindString(3, alias);
        } else {
            stmt.bindString(3, "");
        }
         
        String name = entity.getName();
        name = SecurityUtile.encode(name);
        if (name != null) {
            stmt.bindString(4, name);
        } else {
            stmt.bindString(4, "");
        }
         
        String pinyin = entity.getPinyin();
        pinyin = SecurityUtile.encode(pinyin);
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        } else {
            stmt.bindString(5, "");
        }
         
        String pinyinInitial = entity.getPinyinInitial();
        pinyinInitial = SecurityUtile.encode(pinyinInitial);
        if (pinyinInitial != null) {
            stmt.bindString(6, pinyinInitial);
        } else {
            stmt.bindString(6, "");
        }
         
        // kind and flags are bytes widened to long; readMember narrows them back with a cast.
        stmt.bindLong(7, entity.getKind());
        stmt.bindLong(8, entity.getSortOrder());

        String phone = entity.getPhone();
        phone = SecurityUtile.encode(phone);
        if (phone != null) {
            stmt.bindString(9, phone);
        } else {
            stmt.bindString(9, "");
        }

        String position = entity.getPosition();
        position = SecurityUtile.encode(position);
        if (position != null) {
            stmt.bindString(10, position);
        } else {
            stmt.bindString(10, "");
        }

        String title = entity.getTitle();
        title = SecurityUtile.encode(title);
        if (title != null) {
            stmt.bindString(11, title);
        } else {
            stmt.bindString(11, "");
        }
        
        String account = entity.getAccount();
        account = SecurityUtile.encode(account);
        if (account != null) {
            stmt.bindString(12, account);
        } else {
            stmt.bindString(12, "");
        }
        
        stmt.bindLong(13, entity.getFlags());
        stmt.bindLong(14, entity.getRank());
        // Stored as 1 or 0, which matches readMember's non-zero test.
        stmt.bindLong(15, entity.isVip() ? 1L : 0L);

        String remark = entity.getRemark();
        remark = SecurityUtile.encode(remark);
        if (remark != null) {
            stmt.bindString(16, remark);
        } else {
            stmt.bindString(16, "");
        }
        
        // Initials are bound as plain text, the only string column not passed through encode.
        String initials = entity.getInitials();
        if (initials != null) {
            stmt.bindString(17, initials);
        } else {
            stmt.bindString(17, "");
        } 
    }

		
	@Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Member entity) {
        bindMemberValues(stmt, entity);
    }
	
	@Override
    public Member load(String key) {
        // Redirected so that key loads encode the key in findByKey instead of querying with the
        // plain value.
        return findByKey(key);
    }
	
	@Override
    public Member readEntity(Cursor cursor, int offset) {
        return readMember(cursor, offset);
    }
	
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
    	readMemberFields(cursor, entity, offset);
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // greenDAO uses this key to look up and register entities in the identity scope, so it
        // must be the decoded uin to match the scope check in findByKey.
        return readKeyValue(cursor, offset);
    }   
    
}
