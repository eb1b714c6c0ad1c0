/*
 * Maps Member to the MEMBER table for greenDAO. createTable and dropTable issue the DDL,
 * bindValues writes an entity into a prepared statement, and the two readEntity methods read a
 * cursor row back. All of them use the same seventeen-column order that Properties numbers from 0
 * to 16. uin is a text primary key, so the key is read from the entity rather than from the SQLite
 * row id. Entities this DAO attaches receive the DaoSession, which is what lets Member update
 * itself and load its edges.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MEMBER".
 */
public class MemberDao extends AbstractDao<Member, String> {

    public static final String TABLENAME = "MEMBER";

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attached entities remain detached.
     */
    private DaoSession daoSession;


    public MemberDao(DaoConfig config) {
        super(config);
    }
    
    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix applies to the table and to both indexes, so ifNotExists=true makes the
        // whole call repeatable on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEMBER' (" +
                "'UIN' TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: uin
                "'TS' INTEGER NOT NULL ," + // 1: ts
                "'ACCOUNT' TEXT," + // 2: account
                "'NAME' TEXT," + // 3: name
                "'PINYIN' TEXT," + // 4: pinyin
                "'PINYIN_INITIAL' TEXT," + // 5: pinyinInitial
                "'GENDER' INTEGER NOT NULL ," + // 6: gender
                "'ACTIVE_FLAG' INTEGER NOT NULL ," + // 7: activeFlag
                "'PHONE' TEXT," + // 8: phone
                "'TELEPHONE' TEXT," + // 9: telephone
                "'EMAIL' TEXT," + // 10: email
                "'DUTY' TEXT," + // 11: duty
                "'CLIENTS' INTEGER NOT NULL ," + // 12: clients
                "'STATUS' INTEGER NOT NULL ," + // 13: status
                "'ONLINE' INTEGER NOT NULL ," + // 14: online
                "'FAX' TEXT," + // 15: fax
                "'FIRST_CHAR' TEXT);"); // 16: firstChar
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MEMBER_UIN ON MEMBER" +
                " (UIN);");
        // UIN is already the primary key; FIRST_CHAR gets its own index for lookups and ordering
        // by the two-character initial.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MEMBER_FIRST_CHAR ON MEMBER" +
                " (FIRST_CHAR);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEMBER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Member entity) {
        // Prepared statements keep their bindings between executions. Clearing first makes each
        // nullable field left unbound below go in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // Parameter n holds the column with property ordinal n-1. bindString rejects null on
        // Android, so uin must be set before an insert or update.
        stmt.bindString(1, entity.getUin());
        stmt.bindLong(2, entity.getTs());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }

        String pinyinInitial = entity.getPinyinInitial();
        if (pinyinInitial != null) {
            stmt.bindString(6, pinyinInitial);
        }
        // Primitive columns are always bound; byte values widen to long, so a gender of -1 is
        // stored as -1.
        stmt.bindLong(7, entity.getGender());
        stmt.bindLong(8, entity.getActiveFlag());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(10, telephone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }

        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(12, duty);
        }
        stmt.bindLong(13, entity.getClients());
        stmt.bindLong(14, entity.getStatus());
        // SQLite has no boolean type, so online is stored as 1 or 0.
        stmt.bindLong(15, entity.isOnline() ? 1l: 0l);

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(16, fax);
        }

        String firstChar = entity.getFirstChar();
        if (firstChar != null) {
            stmt.bindString(17, firstChar);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(Member entity) {
        // The key is uin itself, and a null entity yields a null key.
        return getUinOf(entity);
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected void attachEntity(Member entity) {
        // Runs the base hook, then hands the entity this DAO's session so its active-entity calls
        // and lazy edges work.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // Fills fields through the constructor, so stored pinyin, pinyinInitial and firstChar
        // arrive unchanged. Nullable text columns are checked with isNull, while primitive columns
        // are read directly.
        Member entity = new Member(
            cursor.getString(offset + 0), // uin
            cursor.getLong(offset + 1), // ts
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pinyinInitial
            (byte) cursor.getShort(offset + 6), // gender
            cursor.getInt(offset + 7), // activeFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // telephone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // email
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // duty
            (byte) cursor.getShort(offset + 12), // clients
            cursor.getInt(offset + 13), // status
            cursor.getShort(offset + 14) != 0, // online
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fax
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // firstChar
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        // Uses the setters, and their order matters. setAccount and setName recompute firstChar
        // and the pinyin fields, and the later setPinyin, setPinyinInitial and setFirstChar calls
        // overwrite those results with the stored values.
        entity.setUin(cursor.getString(offset + 0));
        entity.setTs(cursor.getLong(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinyinInitial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // INTEGER values narrowed to byte wrap around: a stored 300 comes back as 44.
        entity.setGender((byte) cursor.getShort(offset + 6));
        entity.setActiveFlag(cursor.getInt(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTelephone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDuty(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClients((byte) cursor.getShort(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        // Any nonzero value reads as online, which matches the 1 or 0 that bindValues writes.
        entity.setOnline(cursor.getShort(offset + 14) != 0);
        entity.setFax(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFirstChar(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 0 is UIN, read as text to match the String key type.
        return cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Member entity, long rowId) {
        // rowId is ignored because the key is the uin already on the entity.
        return entity.getUin();
    }
    
    public String getUinOf(Member entity) {
        if(entity != null) {
            return entity.getUin();
        } else {
            return null;
        }
    }

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties implements CallerNames {
        /**
         * The first argument is the ordinal used for cursor offsets and, plus one, for statement
         * parameters, so it must match the column order in createTable. Only uin is flagged as the
         * primary key.
         */
        public final static Property uin = new Property(0, String.class, "uin", true, "UIN");
        public final static Property ts = new Property(1, long.class, "ts", false, "TS");
        public final static Property account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property pinyinInitial = new Property(5, String.class, "pinyinInitial", false, "PINYIN_INITIAL");
        public final static Property gender = new Property(6, byte.class, "gender", false, "GENDER");
        public final static Property activeFlag = new Property(7, int.class, "activeFlag", false, "ACTIVE_FLAG");
        public final static Property phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property telephone = new Property(9, String.class, "telephone", false, "TELEPHONE");
        public final static Property email = new Property(10, String.class, "email", false, "EMAIL");
        public final static Property duty = new Property(11, String.class, "duty", false, "DUTY");
        public final static Property clients = new Property(12, byte.class, "clients", false, "CLIENTS");
        public final static Property status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property online = new Property(14, boolean.class, "online", false, "ONLINE");
        public final static Property fax = new Property(15, String.class, "fax", false, "FAX");
        public final static Property firstChar = new Property(16, String.class, "firstChar", false, "FIRST_CHAR");
    }

    /**
     * The names OrgModel writes for these properties. They are kept out of Properties, as greenDAO
     * takes each Property field declared there for one more column.
     */
    public interface CallerNames {
        /**
         * These are the same Property objects as pinyin and ts. Since Properties implements
         * CallerNames, Properties.Pinyin and Properties.Timestamp resolve to them too.
         */
        Property Pinyin = Properties.pinyin;
        Property Timestamp = Properties.ts;
    }
}
