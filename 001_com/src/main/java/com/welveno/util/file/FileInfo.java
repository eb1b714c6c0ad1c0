/*
 * Holds the data for one file or directory entry; getIconResId picks a folder or generic icon from
 * the directory flag.
 */
package com.welveno.util.file;

import com.tencent.eim.R;

public class FileInfo
{
    public long size;
    public String name;
    public String path;
    public boolean directory = false;
    public int status = 0;
    public int progress = 0;
    public boolean selected = false;

    private int getIconResId()
    {
        return this.directory ? R.drawable.folder48 : R.drawable.unknow32;
    }
}
