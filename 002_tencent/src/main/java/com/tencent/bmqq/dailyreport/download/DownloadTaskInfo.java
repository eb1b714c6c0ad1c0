/*
 * Mutable holder for one download: the URL to fetch, a name, and the file name under which
 * DownloadFileTask saves the body in its cabin folder.
 */
package com.tencent.bmqq.dailyreport.download;

public class DownloadTaskInfo {
    /**
     * May be replaced by the Location of a redirect only inside DownloadFileTask; this field
     * itself is never changed there.
     */
    private String url;
    private String name;
    private String fileName;

    public DownloadTaskInfo(String url, String name, String fileName) {
        this.url = url;
        this.name = name;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
