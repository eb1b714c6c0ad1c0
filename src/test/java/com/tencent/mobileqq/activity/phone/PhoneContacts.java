/*
 * Stands in for the device's contacts provider in tests: install registers it under the contacts
 * authority, and every query answers with the same two rows whatever its URI, selection or sort
 * order, while inserts, updates and deletes change nothing.
 */
package com.tencent.mobileqq.activity.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for a test: a contacts provider with two numbers, 王小五's (bound to 10003,
 * 张三's friend) and 赵老六's (bound to 10004, not his friend).
 */
public class PhoneContacts extends ContentProvider
{
    public static void install()
    {
        // Must run before the app reads contacts; registering under ContactsContract.AUTHORITY
        // makes the resolver send every contacts URI to this provider.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // The columns are whatever the caller projected, and each row holds a name then a number,
        // so the projection must name exactly two columns in that order; any other width makes
        // addRow throw.
        MatrixCursor contacts = new MatrixCursor(projection);
        contacts.addRow(new Object[] {"王小五", "138 0000 0003"});
        // The numbers are written in two formats, one spaced without a prefix and one with +86, so
        // both reach the app's number handling.
        contacts.addRow(new Object[] {"赵老六", "+86 13800000004"});
        return contacts;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
