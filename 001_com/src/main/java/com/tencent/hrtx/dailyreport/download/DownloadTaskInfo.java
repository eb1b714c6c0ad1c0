/*
 * Carries one download request: the URL to fetch and the file name to save it under in the cabin
 * folder.
 */
package com.tencent.hrtx.dailyreport.download;

public class DownloadTaskInfo {
    private String title;
    private String url;
    private String displayName;
    private String fileName;

    /**
     * The title argument is kept in displayName, which only private methods read.
     */
    public DownloadTaskInfo(String url, String title, String fileName) {
        this.url = url;
        this.displayName = title;
        this.fileName = fileName;
    }

    public final String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getDisplayName() {
        return displayName;
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getFileName() {
        return fileName;
    }

    private void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
