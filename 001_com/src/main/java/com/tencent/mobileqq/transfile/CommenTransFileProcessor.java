/*
 * Reuses the portrait download, changing only the url it fetches from and adding a cancel that
 * reports the cancellation to the handlers.
 */
package com.tencent.mobileqq.transfile;

/**
 * Fetches a common picture (a preset profile card cover) by its file key into a file, from the
 * picture server at COVER_URL (file key, then the side it is fetched at), as a portrait is
 * fetched.
 */
public class CommenTransFileProcessor extends PortraitTransfileProcessor
{
    public static final String COVER_URL = "http://cardcover.example/cardcover/";

    public CommenTransFileProcessor(String uin, String path, String fileKey, short scale)
    {
        super(uin, path, fileKey, scale);
        // Replaces the album url the super constructor set, before start reads serverPath; file
        // key "k" at scale 320 gives COVER_URL + "k/320".
        file.serverPath = COVER_URL + fileKey + "/" + scale;
    }

    /**
     * Gives the download up: it tells the handlers it was cancelled.
     */
    public void cancel()
    {
        // 2004 % 1000 is 4, a final status, so the timeout is disarmed and the controller drops
        // this processor.
        changeStatus(FileMsg.STATUS_RECV_CANCEL);
    }
}
