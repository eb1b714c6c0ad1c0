/*
 * Maps entity objects to SQLite rows by reflection. columns() lists the stored fields, and
 * createTable builds the table from them on first use. values() turns an entity into ContentValues
 * for inserts and updates, and read() fills its fields back from a cursor. Every entity-based call
 * runs createTable first, so callers never make tables themselves. The set of known tables is the
 * only state shared across threads; everything else goes straight to the database.
 */
package com.tencent.mobileqq.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes entities in the account's database. An entity's table is made the first time
 * its class is used. Queries return null, not an empty list, when no row matches. Managers from
 * one factory share its database, so close() only marks this manager closed.
 */
public class EntityManager {
    /**
     * Shared with the other managers of the same factory; close() never closes it.
     */
    private final SQLiteDatabase db;
    /**
     * Only isOpen reads this flag.
     */
    private boolean closed;
    /** The tables this manager has made outside a transaction (one rolled back would undo it). */
    private final Set<String> tables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    EntityManager(SQLiteDatabase db) {
        this.db = db;
    }

    /** Inserts a new row; on a unique clash nothing is written and the status stays NEW. */
    public void persist(Entity entity) {
        // insert returns -1 when it fails, and inserted() takes that to mean no row was written.
        inserted(entity, this.db.insert(createTable(entity), null, values(entity)));
    }

    /** Inserts a new row, replacing the row that holds the same @unique value. */
    public void persistOrReplace(Entity entity) {
        // replace deletes the clashing row and inserts a new one, so the entity gets a new _id
        // rather than the old row's.
        inserted(entity, this.db.replace(createTable(entity), null, values(entity)));
    }

    /** Writes a new entity as persistOrReplace does, and one read or written before as update. */
    public void save(Entity entity) {
        // An entity that is MANAGED but whose row was deleted by other code goes to update, which
        // then changes nothing.
        if (entity.getStatus() == Entity.NEW) {
            persistOrReplace(entity);
        } else {
            update(entity);
        }
    }

    /**
     * A result of -1 leaves the entity untouched, so a failed insert keeps status NEW and id -1.
     */
    private static void inserted(Entity entity, long id) {
        if (id != -1) {
            entity._id = id;
            entity._status = Entity.MANAGED;
        }
    }

    /** Writes the entity's fields to its row; false when it has no row. */
    public boolean update(Entity entity) {
        // Matches by _id alone. A NEW entity still has -1, which no autoincrement row holds, so
        // nothing changes and the result is false.
        return this.db.update(createTable(entity), values(entity), "_id=?", new String[] { String.valueOf(entity._id) }) > 0;
    }

    /** Updates rows of any table; true when a row was changed. */
    public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return this.db.update(table, values, whereClause, whereArgs) > 0;
    }

    /** Deletes the entity's row; the entity is then NEW again. */
    public void remove(Entity entity) {
        // Deletes by _id, and resets the entity even when no row matched.
        this.db.delete(createTable(entity), "_id=?", new String[] { String.valueOf(entity._id) });
        entity._id = -1;
        entity._status = Entity.NEW;
    }

    /** The entity whose @unique field (the _id if it has none) equals key, or null. */
    public Entity find(Class<? extends Entity> clazz, String key) {
        // The first @unique field in columns() order wins. key is bound as text, and SQLite's
        // column affinity lets "5" match a stored integer 5.
        String column = "_id";
        for (Field f : columns(clazz)) {
            if (f.isAnnotationPresent(unique.class)) {
                column = f.getName();
                break;
            }
        }
        return findBySelection(clazz, column + "=?", new String[] { key });
    }

    public Entity findBySelection(Class<? extends Entity> clazz, String selection, String[] selectionArgs) {
        // The limit "1" reads at most one row. query gives null when no row matches, and that null
        // is passed through.
        List list = query(clazz, false, selection, selectionArgs, null, null, null, "1");
        return list == null ? null : (Entity) list.get(0);
    }

    /** A cursor over a table's columns, ordered and limited as asked; the table must exist. */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        // Unlike the class-based methods, this one never creates the table.
        return this.db.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public List query(Class<? extends Entity> clazz) {
        return query(clazz, false, null, null, null, null, null, null);
    }

    public List queryAll(Class<? extends Entity> clazz) {
        return query(clazz);
    }

    public List findAll(Class<? extends Entity> clazz) {
        return query(clazz);
    }

    public List query(Class<? extends Entity> clazz, String selection, String[] selectionArgs, String orderBy, String limit) {
        return query(clazz, false, selection, selectionArgs, null, null, orderBy, limit);
    }

    public List query(Class<? extends Entity> clazz, boolean distinct, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        // The fields are listed once, before the loop, and reused for every row.
        List<Field> columns = columns(clazz);
        // A throwaway instance is built only to ask getTableName, so the class needs a no-argument
        // constructor even when no row matches.
        Cursor c = this.db.query(distinct, createTable(newEntity(clazz)), null, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            // No matching row gives null, never an empty list.
            if (!c.moveToFirst()) {
                return null;
            }
            List list = new ArrayList(c.getCount());
            // For each row: a fresh entity, its _id, status MANAGED, then each stored field filled
            // from the column of the same name.
            do {
                Entity e = newEntity(clazz);
                e._id = c.getLong(c.getColumnIndex("_id"));
                e._status = Entity.MANAGED;
                for (Field f : columns) {
                    read(f, e, c, c.getColumnIndex(f.getName()));
                }
                list.add(e);
            } while (c.moveToNext());
            return list;
        } finally {
            // The cursor is closed even when filling a field throws.
            c.close();
        }
    }

    /** A cursor over SQL that reads the tables of the given classes, each made first if missing. */
    @SafeVarargs
    public final Cursor rawQuery(String sql, String[] selectionArgs, Class<? extends Entity>... tables) {
        // Only the listed classes' tables are made; the sql itself is not looked at.
        for (Class<? extends Entity> table : tables) {
            createTable(newEntity(table));
        }
        return this.db.rawQuery(sql, selectionArgs);
    }

    /** The number of rows of the class's table that match the selection. */
    public int count(Class<? extends Entity> clazz, String selection, String[] selectionArgs) {
        // queryNumEntries returns a long, and the cast keeps its low 32 bits.
        return (int) DatabaseUtils.queryNumEntries(this.db, createTable(newEntity(clazz)), selection, selectionArgs);
    }

    public boolean tableExists(String table) {
        // Looks the exact name up in sqlite_master with type table, so views and indexes of that
        // name do not count.
        Cursor c = this.db.rawQuery("SELECT 1 FROM sqlite_master WHERE type=? AND name=?", new String[] { "table", table });
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void execSQL(String sql) {
        this.db.execSQL(sql);
    }

    public EntityTransaction getTransaction() {
        // Each call gives a new object, and all of them drive the same shared database.
        return new EntityTransaction(this.db);
    }

    public boolean isOpen() {
        return !this.closed;
    }

    public void close() {
        this.closed = true;
    }

    /**
     * Makes the entity's table if it is missing and returns its name. It holds no lock while it
     * waits for the database: a thread in a transaction holds the database and may make a table.
     */
    private String createTable(Entity entity) {
        String table = entity.getTableName();
        // A table this manager already knows skips the CREATE statement entirely.
        if (this.tables.contains(table)) {
            return table;
        }
        // IF NOT EXISTS makes a repeat harmless when the table exists but is not yet in the set,
        // as happens on another manager or after a transaction.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(entity.getTableName())
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(entity.getClass())) {
            Class<?> t = f.getType();
            // String maps to TEXT, byte[] to BLOB, and float and double to REAL. Every other type,
            // boolean and boxed numbers included, maps to INTEGER. For example, a String name and
            // a boolean flag give ",name TEXT,flag INTEGER".
            sql.append(',').append(f.getName()).append(t == String.class ? " TEXT" : t == byte[].class ? " BLOB"
                    : t == float.class || t == double.class ? " REAL" : " INTEGER");
            if (f.isAnnotationPresent(unique.class)) {
                sql.append(" UNIQUE");
            }
        }
        this.db.execSQL(sql.append(')').toString());
        // Recorded only outside a transaction, because a rollback would remove the table again;
        // inside one, the next call repeats the CREATE.
        if (!this.db.inTransaction()) {
            this.tables.add(table);
        }
        return table;
    }

    /** The stored fields of the class and of its superclasses below Entity. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> columns = new ArrayList<Field>();
        // Stops at Entity, so Entity's own _id and _status never become columns; superclasses
        // between the class and Entity add theirs.
        for (Class<?> k = clazz; k != Entity.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped as well.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && !f.isAnnotationPresent(notColumn.class)) {
                    // Lets values() and read() get and set private fields.
                    f.setAccessible(true);
                    columns.add(f);
                }
            }
        }
        return columns;
    }

    private static ContentValues values(Entity entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                String name = f.getName();
                Object v = f.get(entity);
                // A null field is stored as SQL NULL.
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof byte[]) {
                    values.put(name, (byte[]) v);
                } else if (v instanceof Boolean) {
                    // Booleans are stored as 1 or 0, and read() takes any nonzero value as true.
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    // Every other non-null value must be a Number and is stored as a long, so an
                    // int 7 and a long 7 both store 7.
                    values.put(name, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Field f, Entity e, Cursor c, int i) {
        Class<?> t = f.getType();
        try {
            // The branch is chosen by the field's declared type, not by the type stored in the
            // column.
            if (t == long.class) {
                f.setLong(e, c.getLong(i));
            } else if (t == int.class) {
                f.setInt(e, c.getInt(i));
            } else if (t == short.class) {
                f.setShort(e, c.getShort(i));
            } else if (t == byte.class) {
                // Narrowed from int, so a stored 300 reads back as 44.
                f.setByte(e, (byte) c.getInt(i));
            } else if (t == boolean.class) {
                f.setBoolean(e, c.getInt(i) != 0);
            } else if (t == float.class) {
                f.setFloat(e, c.getFloat(i));
            } else if (t == double.class) {
                f.setDouble(e, c.getDouble(i));
            } else if (t == byte[].class) {
                f.set(e, c.getBlob(i));
            } else {
                // Any other type is filled from getString, so the field must be able to hold a
                // String.
                f.set(e, c.getString(i));
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Entity newEntity(Class<? extends Entity> clazz) {
        try {
            // The class needs a no-argument constructor; a failure to build one comes out as
            // IllegalStateException.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
