/*
 * Base for the stored classes. It holds the row id and the NEW or MANAGED status that
 * EntityManager sets as it inserts, reads and removes rows.
 */
package com.tencent.mobileqq.persistence;

/**
 * Base of the stored data classes. Each subclass has a table, named by getTableName(), with an
 * autoincrement _id key and one column per field of its own (and of its superclasses below this
 * one) that is neither static, transient nor marked @notColumn.
 */
public abstract class Entity {
    /** Status of an entity that has no row: made by new, or removed. */
    static final int NEW = 1000;
    /** Status of an entity read from or written to its row. */
    static final int MANAGED = 1001;

    long _id = -1;
    /**
     * EntityManager.save checks this status to choose between an insert and an update.
     */
    int _status = NEW;

    public int getStatus() {
        return this._status;
    }

    public void setStatus(int status) {
        this._status = status;
    }

    /** The row id, -1 while the entity has no row. */
    public long getId() {
        return this._id;
    }

    public void setId(long id) {
        this._id = id;
    }

    /**
     * EntityManager uses this name in every statement for the class; a subclass can override it to
     * choose another table.
     */
    public String getTableName() {
        return getClass().getSimpleName();
    }
}
