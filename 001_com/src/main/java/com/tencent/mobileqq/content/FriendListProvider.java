/*
 * Answers cursor queries by the first path segment. "group" and "trooplist" each read one entity
 * table from the database of the uin in the second segment, passing selection, arguments and sort
 * order straight through. The chosen fields are copied into a MatrixCursor. Any other first
 * segment throws IllegalArgumentException, and a URI with fewer than two segments fails on the
 * index. One entity manager factory per uin is made on first use and kept under a lock. The
 * projection is not applied, so the columns are fixed, and every write throws
 * UnsupportedOperationException.
 */
package com.tencent.mobileqq.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.data.TroopInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Reads an account's contact lists for the screens that list them through a cursor:
 * content://eim.friendlist/trooplist/<uin> gives a row (_id, troopuin, troopname) per troop of
 * the account, content://eim.friendlist/group/<uin> a row (_id, group_id, group_name,
 * group_friend_count, seqid) per friend group, each in the order asked for. It is read only.
 */
public class FriendListProvider extends ContentProvider
{
    /**
     * One factory per uin, reused across queries; access is guarded by locking on the map itself.
     */
    private final HashMap<String, QQEntityManagerFactory> databases = new HashMap<String, QQEntityManagerFactory>();

    @Override
    public boolean onCreate()
    {
        // Nothing is prepared here: each uin's factory is made on its first query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String kind = uri.getPathSegments().get(0);
        if ("group".equals(kind))
        {
            // selection and sortOrder go straight into the entity query, so they must name the
            // entity's columns.
            List groups = database(uri.getPathSegments().get(1)).createEntityManager().query(Groups.class, selection, selectionArgs,
                    sortOrder, null);
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "group_id", "group_name", "group_friend_count", "seqid"});
            // A null result still gives a cursor with the columns and no rows, never null.
            if (groups != null)
            {
                for (Object entity : groups)
                {
                    Groups group = (Groups) entity;
                    cursor.addRow(new Object[] {group.getId(), group.group_id, group.group_name, group.group_friend_count, group.seqid});
                }
            }
            return cursor;
        }
        // Only the two known kinds reach a table; this check comes after the "group" branch has
        // returned.
        if (!"trooplist".equals(kind))
        {
            throw new IllegalArgumentException("no such list: " + uri);
        }
        List troops = database(uri.getPathSegments().get(1)).createEntityManager().query(TroopInfo.class, selection, selectionArgs,
                sortOrder, null);
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "troopuin", "troopname"});
        if (troops != null)
        {
            for (Object entity : troops)
            {
                TroopInfo troop = (TroopInfo) entity;
                cursor.addRow(new Object[] {troop.getId(), troop.troopuin, troop.troopname});
            }
        }
        return cursor;
    }

    private QQEntityManagerFactory database(String uin)
    {
        // The lock covers both the lookup and the put, so two threads asking for a new uin at once
        // share one factory.
        synchronized (databases)
        {
            QQEntityManagerFactory database = databases.get(uin);
            if (database == null)
            {
                database = new QQEntityManagerFactory(uin);
                databases.put(uin, database);
            }
            return database;
        }
    }

    @Override
    public String getType(Uri uri)
    {
        // No MIME type is given for either list.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("the contact lists are read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("the contact lists are read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("the contact lists are read only");
    }
}
