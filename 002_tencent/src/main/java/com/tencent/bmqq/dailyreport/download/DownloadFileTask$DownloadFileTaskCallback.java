package com.tencent.bmqq.dailyreport.download;

import java.util.List;

public abstract interface DownloadFileTask$DownloadFileTaskCallback {
    public abstract void onTasksCompleted(List<String> result);
    public abstract void onError(Exception e);
}
