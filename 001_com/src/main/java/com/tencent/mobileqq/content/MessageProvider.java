/*
 * Serves the RecentUser rows of the uin given as the URI's second path segment; no other segment
 * is read. A factory per uin is made once under a lock and kept. Each query makes a fresh entity
 * manager and passes selection, arguments and sort order through. It copies uin, type and last
 * message time into a MatrixCursor, and every write throws.
 */
package com.tencent.mobileqq.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.data.RecentUser;

import java.util.HashMap;
import java.util.List;

/**
 * Reads an account's recent conversation list for other parts of the client:
 * RECENT_LIST_URI + uin + "/RecentUser" gives a row (uin, type, lastmsgtime) per entry. It is
 * read only.
 */
public class MessageProvider extends ContentProvider
{
    /**
     * The uin follows "recent" as segment 1; for example, .../recent/12345/RecentUser reads uin
     * 12345.
     */
    public static final Uri RECENT_LIST_URI = Uri.parse("content://eim.message/recent/");

    private final HashMap<String, QQEntityManagerFactory> databases = new HashMap<String, QQEntityManagerFactory>();

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String uin = uri.getPathSegments().get(1);
        QQEntityManagerFactory database;
        // The lock covers both the lookup and the put, so concurrent first queries for one uin
        // share one factory.
        synchronized (databases)
        {
            database = databases.get(uin);
            if (database == null)
            {
                database = new QQEntityManagerFactory(uin);
                databases.put(uin, database);
            }
        }
        // The projection is not applied; the three columns are always returned.
        List users = database.createEntityManager().query(RecentUser.class, selection, selectionArgs, sortOrder, null);
        MatrixCursor cursor = new MatrixCursor(new String[] {"uin", "type", "lastmsgtime"});
        // A null query result gives a cursor with the columns and no rows.
        if (users != null)
        {
            for (Object entity : users)
            {
                RecentUser user = (RecentUser) entity;
                cursor.addRow(new Object[] {user.uin, user.type, user.lastmsgtime});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("the recent list is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("the recent list is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("the recent list is read only");
    }
}
