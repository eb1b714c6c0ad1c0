package com.tencent.mobileqq.vip;

/**
 * What a DownloadTask reports to; the tree's callers only keep it with the task.
 */
public interface DownloadListener
{
}
