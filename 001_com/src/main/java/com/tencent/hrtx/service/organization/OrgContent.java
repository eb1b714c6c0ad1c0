/*
 * Describes each table of the organisation database once and derives its SQL from that
 * description. A Table keeps the column definitions as given, plus the leading name of each.
 * getCreateString builds the CREATE statement from the definitions, getBulkInsertString builds a
 * parameterised INSERT over the names, and bindValuesInBulkInsert fills that INSERT's parameters
 * in the same order. All three must therefore stay built from the same arrays. TABLES lists every
 * table for code that walks them all.
 */
package com.tencent.hrtx.service.organization;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * The tables of an account's organisation database (see OrgProvider): departments, colleagues,
 * which colleague is in which department, which department is under which, and the uin list of the
 * organisation's licensed accounts.
 */
public final class OrgContent {

    public static final Table DB_Department = new Table("department",
            "uin INTEGER PRIMARY KEY", "name TEXT", "parent_uin INTEGER", "member_count INTEGER");
    public static final Table DB_Collegue = new Table("collegue",
            "uin INTEGER PRIMARY KEY", "name TEXT", "alias TEXT", "duty TEXT", "gender INTEGER",
            "email TEXT", "phone TEXT");
    public static final Table DB_Collegue_relation = new Table("collegue_relation",
            "collegue_uin INTEGER", "department_uin INTEGER");
    public static final Table DB_Department_relation = new Table("department_relation",
            "department_uin INTEGER", "child_department_uin INTEGER");
    public static final Table DB_UIN_LIST = new Table("uin_list", "uin INTEGER");

    /**
     * A new table must be added here too, or code that loops over TABLES, such as dropping an
     * account's organisation, will leave it out.
     */
    public static final Table[] TABLES = {DB_Department, DB_Collegue, DB_Collegue_relation,
            DB_Department_relation, DB_UIN_LIST};

    /**
     * One table: its name and its columns, each given as "name TYPE [constraint]".
     */
    public static final class Table {
        public final String name;
        private final String[] definitions;
        /**
         * columns[i] is definitions[i] up to its first space, so both arrays share indices; "uin
         * INTEGER PRIMARY KEY" gives "uin".
         */
        private final String[] columns;

        Table(String name, String... definitions) {
            this.name = name;
            this.definitions = definitions;
            columns = new String[definitions.length];
            for (int i = 0; i < definitions.length; i++) {
                columns[i] = definitions[i].split(" ")[0];
            }
        }

        public String getCreateString() {
            // Example: uin_list gives CREATE TABLE IF NOT EXISTS uin_list (uin INTEGER). IF NOT
            // EXISTS lets the statement run again on an existing database.
            return "CREATE TABLE IF NOT EXISTS " + name + " (" + join(definitions, "") + ")";
        }

        /**
         * An insert of every column, each value a bind parameter in column order.
         */
        public String getBulkInsertString() {
            // Example: department gives INSERT INTO department (uin, name, parent_uin,
            // member_count) VALUES (?, ?, ?, ?).
            return "INSERT INTO " + name + " (" + join(columns, "") + ") VALUES (" + join(columns, "?") + ")";
        }

        /**
         * Binds the values by column name; a column the values lack is bound to null.
         */
        public void bindValuesInBulkInsert(SQLiteStatement insert, ContentValues values) {
            for (int i = 0; i < columns.length; i++) {
                Object value = values.get(columns[i]);
                if (value == null) {
                    // SQLite parameters count from 1, hence i + 1 for column i.
                    insert.bindNull(i + 1);
                } else if (value instanceof Number) {
                    // Every Number, including a Double, is bound through longValue, so a fraction
                    // is cut off; a Boolean is no Number and is bound as its text.
                    insert.bindLong(i + 1, ((Number) value).longValue());
                } else {
                    insert.bindString(i + 1, value.toString());
                }
            }
        }

        /** The items joined by commas, each replaced by the given text unless that is empty. */
        private static String join(String[] items, String replacement) {
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < items.length; i++) {
                // An empty replacement keeps each item itself; any other replacement is repeated
                // once per item, which builds the "?" list.
                joined.append(i == 0 ? "" : ", ").append(replacement.isEmpty() ? items[i] : replacement);
            }
            return joined.toString();
        }
    }
}
