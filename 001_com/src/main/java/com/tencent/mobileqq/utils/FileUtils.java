/*
 * Static helpers on paths and java.io.File: existence checks, a copy that builds its target
 * folder, a move that falls back to copy and delete, a recursive delete and whole-file reading.
 * moveFile relies on copyFile, and deleteFile on the private recursive delete.
 */
package com.tencent.mobileqq.utils;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * File helpers for pictures and caches. The boolean answers say whether the operation worked.
 */
public class FileUtils
{
    public static boolean fileExists(String path)
    {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path)
    {
        return fileExists(path);
    }

    /** A path on this device, as opposed to a URL. */
    public static boolean isLocalPath(String path)
    {
        return path != null && (path.startsWith("/") || path.startsWith("file:"));
    }

    /** Whether the file decodes as a picture. */
    public static boolean isPicFile(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only the header is read; a file that is missing or not an image leaves the width and
        // height at -1, which gives false.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** Copies the file, making the target's folder when needed. */
    public static boolean copyFile(String from, String to)
    {
        File target = new File(to);
        if (target.getParentFile() != null)
        {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target))
        {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0;)
            {
                out.write(buffer, 0, n);
            }
            return true;
        }
        catch (IOException e)
        {
            // A partly written target is removed on failure, so no half copy is left under the
            // target name.
            target.delete();
            return false;
        }
    }

    /** Renames the file, or copies it and removes the original where a rename can't. */
    public static boolean moveFile(String from, String to)
    {
        File source = new File(from);
        if (source.renameTo(new File(to)))
        {
            return true;
        }
        // If the copy works but the source can't be removed, the answer is false even though the
        // target exists.
        return copyFile(from, to) && source.delete();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path)
    {
        delete(new File(path));
    }

    private static void delete(File file)
    {
        // listFiles gives null for a plain file, which stops the recursion; children go first
        // because a folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        file.delete();
    }

    public static byte[] readFile(String path) throws IOException
    {
        // Throws IOException when the file is missing or can't be read.
        return Files.readAllBytes(new File(path).toPath());
    }
}
