/*
 * Gathers the file work of the data line screens: listing a folder into sorted FileInfo records,
 * looking up MIME types and decoding pictures. Decoding reads the picture's bounds first, then
 * decodes again with a sample size fitted to the asked size. Thumbnails reuse that decode and
 * write a JPEG into the cache folder.
 */
package com.welveno.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tencent.mobileqq.transfile.filebrowser.MimeTypesTools;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * File helpers of the data line screens.
 */
public class FileUtil
{
    /** The longer side of a thumbnail, in pixels. */
    private static final int THUMB_SIZE = 200;

    public static String getSDPath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The folder's entries, folders first, then by name (FileComparator).
     *
     * @param showHidden whether the entries whose name starts with a dot are listed
     * @return null when the folder cannot be read
     */
    public static ArrayList<FileInfo> getFiles(String path, boolean showHidden)
    {
        // listFiles gives null when the path is no folder or cannot be read, and that null is
        // passed on rather than an empty list.
        File[] files = new File(path).listFiles();
        if (files == null)
        {
            return null;
        }
        ArrayList<FileInfo> infos = new ArrayList<FileInfo>();
        for (File file : files)
        {
            // With showHidden false, entries whose names start with a dot are dropped before
            // sorting.
            if (showHidden || !file.getName().startsWith("."))
            {
                FileInfo info = new FileInfo();
                info.name = file.getName();
                info.path = file.getAbsolutePath();
                info.directory = file.isDirectory();
                info.size = file.length();
                infos.add(info);
            }
        }
        Collections.sort(infos, new FileComparator());
        return infos;
    }

    public static String getMIMEType(String fileName)
    {
        return MimeTypesTools.getMimeType(BaseApplication.getContext(), fileName);
    }

    /**
     * The picture decoded at about the size asked (0 for its own), or null when the file is no
     * picture.
     */
    public static Bitmap decodeBitmap(String path, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, so the file is sized without holding
        // its pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        // A file the decoder cannot read leaves no positive size and ends here as null.
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return null;
        }
        options.inJustDecodeBounds = false;
        if (width > 0 && height > 0)
        {
            // The smaller ratio is taken, so neither side is shrunk below what was asked. A
            // 4000x3000 picture asked at 200x200 gives min(20, 15) = 15, and a picture smaller
            // than asked gets 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        }
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options)
    {
        // Each pass opens a new stream, since the first pass has consumed the earlier one; a
        // missing file gives null.
        try (InputStream in = new FileInputStream(path))
        {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Writes a small JPEG of the picture into the app's cache.
     *
     * @return its path, or null when the file is no picture
     */
    public static String createThumbnail(Context context, String path)
    {
        Bitmap bitmap = decodeBitmap(path, THUMB_SIZE, THUMB_SIZE);
        if (bitmap == null)
        {
            return null;
        }
        // The nanosecond time keeps apart the names of thumbnails made one after another.
        File thumb = new File(context.getCacheDir(), "dataline_thumb_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(thumb))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getAbsolutePath();
        } catch (IOException e)
        {
            return null;
        } finally
        {
            // Freed in every case, whether or not the write succeeded, since only the file is
            // kept.
            bitmap.recycle();
        }
    }
}
