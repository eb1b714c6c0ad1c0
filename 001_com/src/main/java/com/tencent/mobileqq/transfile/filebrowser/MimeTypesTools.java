/*
 * Maps a file name's extension to a MIME type and, from the type's prefix, to one of three list
 * icons. The table is loaded once into a static map when the class loads, and lookups only read it
 * after that.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.eim.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The MIME type of a file by its name's extension (from this tool's own table, the common
 * picture, video, audio, text and document types; others are application/octet-stream) and the
 * icon the file lists show for it.
 */
public class MimeTypesTools
{
    private static final String UNKNOWN = "application/octet-stream";
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static
    {
        // Pairs of extension and type, laid out flat: each even index is a key and the odd index
        // after it is that key's type.
        String[] table = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "mp4", "video/mp4", "3gp", "video/3gpp", "avi", "video/x-msvideo",
                "mkv", "video/x-matroska", "rmvb", "video/vnd.rn-realvideo", "wmv", "video/x-ms-wmv",
                "mp3", "audio/mpeg", "amr", "audio/amr", "wav", "audio/x-wav", "txt", "text/plain",
                "html", "text/html", "pdf", "application/pdf", "doc", "application/msword",
                "xls", "application/vnd.ms-excel", "ppt", "application/vnd.ms-powerpoint",
                "zip", "application/zip", "apk", "application/vnd.android.package-archive"};
        // Steps two at a time, so the table must keep an even length.
        for (int i = 0; i < table.length; i += 2)
        {
            TYPES.put(table[i], table[i + 1]);
        }
    }

    public static String getMimeType(Context context, String fileName)
    {
        // Only the text after the last dot counts: "a.tar.gz" looks up "gz" and gets the unknown
        // type, and a name with no dot skips the lookup.
        int dot = fileName.lastIndexOf('.');
        // Locale.ROOT keeps the lowering the same in every device language, so "PHOTO.JPG" finds
        // "jpg" and gives image/jpeg.
        String type = dot < 0 ? null : TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? UNKNOWN : type;
    }

    /**
     * A picture's, a video's or any other file's icon.
     */
    public static Drawable getDrawableForFileName(Context context, String fileName)
    {
        String type = getMimeType(context, fileName);
        int icon = type.startsWith("image/") ? R.drawable.dataline_filetype_image
                : type.startsWith("video/") ? R.drawable.dataline_filetype_video : R.drawable.unknow32;
        return context.getResources().getDrawable(icon);
    }
}
