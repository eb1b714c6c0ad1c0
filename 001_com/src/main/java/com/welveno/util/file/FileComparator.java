/*
 * Orders FileInfo entries with directories before files, then by name ignoring case. For example,
 * a directory b against a file A.txt gives -1000, so the directory sorts first. Callers of a
 * Comparator use only the sign, so ±1000 acts as plain less or greater.
 */
package com.welveno.util.file;

import java.util.Comparator;

public class FileComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        FileInfo f1 = (FileInfo) o1;
        FileInfo f2 = (FileInfo) o2;

        if (f1.directory && !f2.directory)
        {
            return -1000;
        }
        if (!f1.directory && f2.directory)
        {
            return 1000;
        }
        return f1.name.compareToIgnoreCase(f2.name);
    }

    private static int compare(FileInfo f1, FileInfo f2)
    {
        if (f1.directory && !f2.directory)
        {
            return -1000;
        }
        if (!f1.directory && f2.directory)
        {
            return 1000;
        }
        return f1.name.compareToIgnoreCase(f2.name);
    }
}
