/*
 * Holds one media-store picture as an immutable value, set once in the constructor and read
 * through getters.
 */
package com.welveno.util.file;

/**
 * A picture of the device's media store: its file, when it was last changed (seconds) and its
 * size.
 */
public class ImageInfo
{
    private final String path;
    private final long dateModified;
    private final long size;

    public ImageInfo(String path, long dateModified, long size)
    {
        this.path = path;
        this.dateModified = dateModified;
        this.size = size;
    }

    public String getPath()
    {
        return path;
    }

    public long getDateModified()
    {
        return dateModified;
    }

    public long getSize()
    {
        return size;
    }
}
