package com.tencent.mobileqq.config;

/**
 * Hears that LebaConfig finished downloading a plugin's icon into its file.
 */
public interface DownloadIconsListener
{
    /**
     * @param key the plugin the icon is of
     */
    void onIconDownloaded(String key, boolean isSuccess);
}
