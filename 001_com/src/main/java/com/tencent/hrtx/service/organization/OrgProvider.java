/*
 * Routes content-style URIs to per-account SQLite tables of departments, colleagues, their
 * relations and a uin list. Each request matches its URI against patterns that UriType registers,
 * with each constant's ordinal as its match code. The request then opens the database named by the
 * URI's first path segment through OrgDatabaseHelper and runs a table operation or a join query.
 * The enum registers itself into sUriMatcher during class initialization, so the matcher must
 * exist before the enum is first touched. Inserts and bulk inserts hold the class lock, and
 * queries hold it only below SDK 11.
 */
package com.tencent.hrtx.service.organization;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;

import com.tencent.qphone.base.util.QLog;

import java.security.ProviderException;

import unnamed.OrgDatabaseHelper;

public final class OrgProvider {

    public static final String AUTHORITY = "com.tencent.hrtx.provider.OrgProvider";
    public static final int DATABASE_VERSION = 1;
    protected static final String DATABASE_NAME = "OrgProvider.db";
    private static final boolean DEBUG = false;
    private static final String TAG = "OrgProvider";

    /**
     * Shared by every entry point and filled only by UriType's constructor, one pattern per
     * constant.
     */
    private static final UriMatcher sUriMatcher;

    static {
        Uri.parse("content://" + AUTHORITY + "/integrityCheck");
        // Must be assigned before UriType initializes, because each enum constructor calls addURI
        // on this field and would hit null otherwise.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // 访问枚举会触发其初始化，从而把所有 URI 注册到 sUriMatcher
        UriType.values();
    }

    /**
     * Turns a URI into its UriType or throws IllegalArgumentException when nothing matches.
     * Example: authority/12345/department matches "#/department", whose code is 0, so index 0 of
     * the constants gives DEPARTMENT.
     */
    private static UriType matchUri(Uri uri) {
        int matched = sUriMatcher.match(uri);
        if (matched < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // 和enum定义的枚举顺序 保持一致，否则强转会找错类型
        return UriType.class.getEnumConstants()[matched];
    }

    /**
     * Returns the MIME string stored on the matched constant; an unknown URI throws rather than
     * returning null.
     */
    public final String getType(Uri uri) {
        UriType type = matchUri(uri);
        return type.getType();
    }

    /**
     * Inserts one row into the table of a base type and returns the URI with the new row id
     * appended, for example .../12345/collegue plus row 7 gives .../12345/collegue/7. A -1 result
     * from SQLite gives null. UIN_LIST and the uin-keyed types are rejected with
     * IllegalArgumentException.
     */
    public static Uri insert(Uri uri, ContentValues values, Context context) {
        UriType type = matchUri(uri);

        SQLiteDatabase db = OrgDatabaseHelper.getInstance(context, uri.getPathSegments().get(0)).getWritableDatabase();
        synchronized (OrgProvider.class) {
            long rowId = 0;
            switch (type) {
                case DEPARTMENT:
                case COLLEGUE:
                case COLLEGUE_RELATION:
                case DEPARTMENT_RELATION:
                    // "foo" is the null-column hack, which SQLite uses only when values is empty
                    // so the insert still names a column.
                    rowId = db.insert(type.getTableName(), "foo", values);
                    if (rowId == -1)
                        return null;
                    Uri resUri = ContentUris.withAppendedId(uri, rowId);
                    return resUri;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    /**
     * Writes every ContentValues through one compiled statement per table inside a single
     * transaction and returns values.length on success. An empty array writes nothing and returns
     * 0.
     */
    public static int bulkInsert(Uri uri, ContentValues[] values, Context context) {
        UriType type = matchUri(uri);

        int finished = 0;
        SQLiteDatabase db = OrgDatabaseHelper.getInstance(context, uri.getPathSegments().get(0)).getWritableDatabase();

        synchronized (OrgProvider.class) {
            // Any failure inside, including the unknown-type throw below, is rethrown as
            // ProviderException; setTransactionSuccessful was not reached, so endTransaction rolls
            // back every row.
            db.beginTransaction();
            try {
                switch (type) {
                    case DEPARTMENT: {
                        SQLiteStatement insert = db.compileStatement(OrgContent.DB_Department.getBulkInsertString());
                        for (ContentValues value : values) {
                            OrgContent.DB_Department.bindValuesInBulkInsert(insert, value);
                            insert.execute();
                            // Cleared after each execute so a parameter the next row does not bind
                            // is null rather than the previous row's value.
                            insert.clearBindings();
                        }
                        insert.close();
                        // Marked successful only after the loop, so one failing row aborts the
                        // whole batch.
                        db.setTransactionSuccessful();
                        finished = values.length;
                    }
                    break;
                    case COLLEGUE: {
                        SQLiteStatement insert = db.compileStatement(OrgContent.DB_Collegue.getBulkInsertString());
                        for (ContentValues value : values) {
                            OrgContent.DB_Collegue.bindValuesInBulkInsert(insert, value);
                            insert.execute();
                            insert.clearBindings();
                        }
                        insert.close();
                        db.setTransactionSuccessful();
                        finished = values.length;
                    }
                    break;
                    case COLLEGUE_RELATION: {
                        SQLiteStatement insert = db.compileStatement(OrgContent.DB_Collegue_relation.getBulkInsertString());
                        for (ContentValues value : values) {
                            OrgContent.DB_Collegue_relation.bindValuesInBulkInsert(insert, value);
                            insert.execute();
                            insert.clearBindings();
                        }
                        insert.close();
                        db.setTransactionSuccessful();
                        finished = values.length;
                    }
                    break;
                    case DEPARTMENT_RELATION: {
                        SQLiteStatement insert = db.compileStatement(OrgContent.DB_Department_relation.getBulkInsertString());
                        for (ContentValues value : values) {
                            OrgContent.DB_Department_relation.bindValuesInBulkInsert(insert, value);
                            insert.execute();
                            insert.clearBindings();
                        }
                        insert.close();
                        db.setTransactionSuccessful();
                        finished = values.length;
                    }
                    break;
                    case UIN_LIST: {
                        SQLiteStatement insert = db.compileStatement(OrgContent.DB_UIN_LIST.getBulkInsertString());
                        for (ContentValues value : values) {
                            OrgContent.DB_UIN_LIST.bindValuesInBulkInsert(insert, value);
                            insert.execute();
                            insert.clearBindings();
                        }
                        insert.close();
                        db.setTransactionSuccessful();
                        finished = values.length;
                    }
                    break;
                    default:
                        throw new IllegalArgumentException("Unknown URI " + uri);
                }
            } catch (Exception e) {
                throw new ProviderException("bulk insert error");
            } finally {
                db.endTransaction();
            }
        }
        return finished;
    }

    /**
     * Read entry point: an unmatched URI is logged and yields null instead of throwing. Otherwise
     * the readable database named by the first path segment is handed to innerQuery.
     */
    public static Cursor query(Uri uri, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder, Context context) {
    	Cursor c = null;
    	UriType type = UriType.COLLEGUE;
    	try {
    		type = matchUri(uri); 
    	}
    	catch(IllegalArgumentException e) {
    		QLog.e(TAG, "mis match content uri " + uri);
    		return c;
    	}
   
        String path =  (String)uri.getPathSegments().get(0);
        SQLiteDatabase db = OrgDatabaseHelper.getInstance(context,    path   ).getReadableDatabase();
       
        // Below API 11 the query runs under the same class lock as the writers; on newer releases
        // it runs without a lock.
        if(Build.VERSION.SDK_INT < 11) {
        	
        	synchronized (OrgProvider.class) {
            	 c = innerQuery(uri, projection,
       				  selection, selectionArgs, sortOrder,c,type,db);
        		
        	}
        }
        else {
         
        	c = innerQuery(uri, projection,
   				  selection, selectionArgs, sortOrder,c,type,db);
        	
        }
         
        return c;
    }

    /**
     * Builds the cursor for the matched type and replaces the incoming c, which only serves as a
     * holder. Base types run a plain table query with the caller's projection, selection and
     * order. The uin-keyed types ignore those arguments and read the uin from a fixed path
     * segment.
     */
    private static Cursor innerQuery(Uri uri, String[] projection,String selection, String[] selectionArgs,
    								String sortOrder, Cursor c,UriType type , SQLiteDatabase db) throws UnknownError {
    	
    	String uin = null;
        switch (type) {
            case DEPARTMENT:
            case COLLEGUE:
            case COLLEGUE_RELATION:
            case DEPARTMENT_RELATION:
            case UIN_LIST:
                c = db.query(type.getTableName(), projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            // For .../12345/department/UIN/678, segment 3 is 678. The cursor is returned already
            // moved to its first row, and an empty result is closed and becomes null.
            case DEPARTMENT_UIN:
            case COLLEGUE_CorpUIN:
            	
            	uin = uri.getPathSegments().get(3);
            	c = db.query(type.getTableName(), null, "uin=?",new String[]{"" + uin},null,null,sortOrder);
            	if(c == null || c.getCount() == 0) {
            		if(c != null) {
            			c.close();
            		}
            		return null;
            	}
            	if(!c.moveToFirst()) {
            		c.close();
            		return null;
            	}
                break;
            case COLLEGUE_RELATION_UIN:
            	uin = uri.getPathSegments().get(3);
            	// Members of the given department: collegue rows whose uin appears as collegue_uin
            	// in relations with that department_uin.
            	c = db.rawQuery("select * from collegue where uin in (select collegue_uin from collegue_relation where department_uin=?)",new String[]{uin});
            	break;
            case DEPARTMENT_RELATION_CorpUIN:
            	uin = uri.getPathSegments().get(3);
            	// Direct child departments of the given department, looked up through
            	// department_relation.
            	c = db.rawQuery("select * from department where uin in (select child_department_uin from department_relation where department_uin=?)",new String[]{uin});
            	break;
            case COLLEGUE_BL_DEPARTMENTS_UIN:
            	// The path carries an extra "DEPARTMENTS" segment, so the colleague uin sits at
            	// index 4; the result lists the departments that hold that colleague.
            	uin = uri.getPathSegments().get(4);
            	c = db.rawQuery("select * from department where uin in (select department_uin from collegue_relation where collegue_uin=?)",new String[]{uin});
            	break;
            default:
                throw new UnknownError("UNKNOW TYPE");
        }
        return c;
    }

    /**
     * Updates matching rows in one of the four base tables and returns SQLite's row count.
     * UIN_LIST and the uin-keyed types return -1 without changing anything. Runs without the class
     * lock.
     */
    public final int update(Uri uri, ContentValues values,String selection, String[] selectionArgs, Context context) {
        int count = -1;
        UriType type = matchUri(uri);

        SQLiteDatabase db = OrgDatabaseHelper.getInstance(context,uri.getPathSegments().get(0)).getWritableDatabase();
        switch (type) {
            case DEPARTMENT:
            case COLLEGUE:
            case COLLEGUE_RELATION:
            case DEPARTMENT_RELATION:
                count = db.update(type.getTableName(), values, selection, selectionArgs);
                break;
            default:
                break;
        }
        return count;
    }

    // 为了用强转，所有占位符的定义放在这里统一处理吧
    enum UriType {
        /**
         * Each constant gives a pattern, a table and a MIME type. "#" matches a numeric segment,
         * and every pattern starts with one for the database name.
         */
        DEPARTMENT("#/department",  "department", "vnd.android.cursor.item/org-department"),
        COLLEGUE("#/collegue",   "collegue", "vnd.android.cursor.item/org-collegue"),
        COLLEGUE_RELATION("#/collegue_relation", "collegue_relation", "vnd.android.cursor.item/org-collegue_relation"),
        DEPARTMENT_RELATION("#/department_relation", "department_relation", "vnd.android.cursor.item/org-department_relation"),

        DEPARTMENT_UIN("#/department/UIN/#", "department", "vnd.android.cursor.item/org-department"),
        COLLEGUE_CorpUIN("#/collegue/UIN/#", "collegue", "vnd.android.cursor.item/org-collegue"),
        COLLEGUE_RELATION_UIN("#/collegue_relation/UIN/#", "collegue_relation", "vnd.android.cursor.item/org-collegue_relation"),
		DEPARTMENT_RELATION_CorpUIN("#/department_relation/UIN/#", "department_relation", "vnd.android.cursor.item/org-department_relation"),

        COLLEGUE_BL_DEPARTMENTS_UIN("#/collegue_relation/DEPARTMENTS/UIN/#", "collegue_relation", "vnd.android.cursor.item/org-collegue_relation"),
        UIN_LIST("#/uin_list", "uin_list", "vnd.android.cursor.item/org-uin_list")
        ;

        private String mTableName;
        private String mType;

        UriType(String pattern, String tableName, String type) {
            mTableName = tableName;
            mType = type;
            // The ordinal becomes the code that sUriMatcher.match returns, tying each pattern to
            // its constant.
            sUriMatcher.addURI(OrgProvider.AUTHORITY, pattern, ordinal());

        }

        final String getTableName() {
            return mTableName;
        }

        final String getType() {
            return mType;
        }
    }

	/**
	 * Deletes every row of a base table in a transaction and keeps the table itself. An unknown
	 * URI throws before the size check, and a URI with fewer than two segments is logged and
	 * ignored. The uin-keyed types commit an empty transaction.
	 */
	public static void clearTable(Uri uri,Context context) {
		
		UriType type = matchUri(uri); 
        for (String segment : uri.getPathSegments()) {
        }

        if(uri.getPathSegments().size() < 2) {
        	QLog.e(TAG, "uri parameter error");
        	return;
        }
        String  dbname = uri.getPathSegments().get(0);
        String table_name = uri.getPathSegments().get(1);
        SQLiteDatabase db = OrgDatabaseHelper.getInstance(context,dbname).getWritableDatabase();
        String  str = "DROP TABLE IF EXISTS " + table_name;

        try {
        	db.beginTransaction();
        	  switch (type) {
        	  case DEPARTMENT:
        	  case COLLEGUE:
        	  case COLLEGUE_RELATION:
        	  case DEPARTMENT_RELATION:
        	  case UIN_LIST:
        		   db.delete(type.getTableName(), null, null);
        			break;
        	  default:
        		  break;
        	  }
        	   db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}       
		
	}

	/**
	 * Deletes the rows matching selection from a base table and returns the count; a null
	 * selection removes all rows. Other matched types return -1.
	 */
	public static int delete(Uri uri, String selection,
			String[] selectionArgs,Context context) {
    	UriType type = matchUri(uri); 
        for (String segment : uri.getPathSegments()) {

        }
   
        SQLiteDatabase db = OrgDatabaseHelper.getInstance(context,uri.getPathSegments().get(0)).getWritableDatabase();
        int count = -1;
        switch (type) {
            case DEPARTMENT:
            case COLLEGUE:
            case COLLEGUE_RELATION:
            case DEPARTMENT_RELATION:   
            case UIN_LIST:
            	count = db.delete(type.getTableName(), selection, selectionArgs);
                break;
            default:
                break;
        }
        return count;
	}

}
