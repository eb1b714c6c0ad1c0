/*
 * Holds one download job as plain public fields: the address to fetch, the local file it lands in,
 * and an int flag that is only stored here.
 */
package com.tencent.mobileqq.emoticon;

import java.io.File;

/**
 * One file to download: its address and the local file it goes to. After the download, file is
 * the file as the server named it (HttpDownloadUtil).
 */
public class DownloadInfo
{
    public String url;
    public File file;
    public int flag;

    public DownloadInfo(String url, File file, int flag)
    {
        this.url = url;
        this.file = file;
        this.flag = flag;
    }
}
