package com.tencent.mobileqq.service.lbs;

import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The photos of an account's album.
 */
public class LbsPortraitUtil
{
    /**
     * Asks for the file keys of the account's album; they come with his card, which the card's
     * observers hear (CardHandler.TYPE_CARD).
     */
    public static void getPortraitAlbumInfo(QQAppInterface app, long selfUin, String uin, long faceTimeStamp)
    {
        ((CardHandler) app.getBusinessHandler("card")).requestAlbumFileKeys(uin, 0, null);
    }
}
