/*
 * Makes sure a directory exists before files go into it; mkdirs also creates any parents that are
 * missing.
 */
package com.syteria.util;

import java.io.File;

/**
 * File helpers of this library.
 */
public class ToolUtils
{
    /**
     * Makes the directory, with its parents, when it is not there yet.
     */
    public static void checkFileDir(String dir)
    {
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();
    }
}
