/*
 * Ties a zoomable picture to the file key it was made for, which never changes, so the album pages
 * can tell which photo each page shows.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;

/**
 * One photo of an account's album in the preview's album pages (AlbumWorkSpace): a zoomable
 * picture that knows its photo's file key.
 */
public class AlbumImageProxy extends ImageViewTouche
{
    public final String fileKey;

    public AlbumImageProxy(Context context, String fileKey)
    {
        super(context);
        this.fileKey = fileKey;
    }
}
