/*
 * Thin adapters from the file browser to the platform's file Uri and to the app's shared file
 * copy, whose boolean result becomes 0 or -1.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.net.Uri;

import java.io.File;

/**
 * The file browser's file helpers.
 */
public class FileUtils
{
    public static Uri getUri(File file)
    {
        return Uri.fromFile(file);
    }

    /**
     * @return 0 when the file was copied, -1 when it was not
     */
    public static int copyFile(String from, String to)
    {
        return com.tencent.mobileqq.utils.FileUtils.copyFile(from, to) ? 0 : -1;
    }
}
