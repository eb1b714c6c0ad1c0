/*
 * Turns each numbered configuration update into a typed callback by casting the data to the kind
 * its type documents. The callbacks do nothing by default, so subclasses override only what they
 * need, and unknown types are dropped.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.AppShareID;

/**
 * Hears updates of the client's configuration from the back end: the chat background list and
 * its pictures, and the share records of apps. onUpdate calls one method for each type below.
 */
public class ConfigObserver implements BusinessObserver
{
    /** The chat background list was fetched; the data is its version number (Long). */
    public static final int TYPE_CHAT_BACKGROUND_CONFIG = 1;
    /** A chat background picture was downloaded; the data is the download's command (String). */
    public static final int TYPE_DOWNLOAD_CHAT_BACKGROUND = 2;
    /** An app's share record was fetched (ConfigUtil.getShareAppIDInfo); the data is it (AppShareID). */
    public static final int TYPE_SHARE_APP_ID = 3;

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        switch (type)
        {
            case TYPE_CHAT_BACKGROUND_CONFIG:
                // A null version becomes 0, so the callback never unboxes null; an update whose
                // data is null arrives as verNo 0.
                onGetChatBackgroundConfig(isSuccess, data == null ? 0L : (Long) data);
                break;
            case TYPE_DOWNLOAD_CHAT_BACKGROUND:
                onDownloadChatBackground(isSuccess, (String) data);
                break;
            case TYPE_SHARE_APP_ID:
                // A payload of any other class would throw ClassCastException here, as in the
                // cases above.
                onGetShareAppID(isSuccess, (AppShareID) data);
                break;
            default:
        }
    }

    protected void onGetChatBackgroundConfig(boolean isSuccess, long verNo)
    {
    }

    protected void onDownloadChatBackground(boolean isSuccess, String cmd)
    {
    }

    protected void onGetShareAppID(boolean isSuccess, AppShareID appShareID)
    {
    }
}
