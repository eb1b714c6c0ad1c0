/*
 * Queries the media store's picture table newest first and turns each row into an ImageInfo,
 * closing the cursor in every case.
 */
package com.welveno.util.file;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures of the device's media store.
 */
public class MediaStoreUtil
{
    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.SIZE};

    /**
     * @param selection the rows to read, as the media store's WHERE clause
     * @param limit the most pictures to read, 0 for all
     * @return null when the media store cannot be read
     */
    public static List<ImageInfo> queryImages(Context context, String selection, int limit)
    {
        // The row limit rides on the sort-order argument; a limit of 0 adds no LIMIT, so all rows
        // come back.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                selection, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC" + (limit > 0 ? " LIMIT " + limit : ""));
        if (cursor == null)
        {
            return null;
        }
        try
        {
            List<ImageInfo> images = new ArrayList<ImageInfo>();
            while (cursor.moveToNext())
            {
                // Indexes 0, 1 and 2 follow the order of COLUMNS, so reordering that array changes
                // which value lands in each field.
                images.add(new ImageInfo(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
            return images;
        } finally
        {
            cursor.close();
        }
    }
}
