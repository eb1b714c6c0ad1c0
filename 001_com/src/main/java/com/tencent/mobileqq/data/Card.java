package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * The profile card of an account: nick, signature, gender, age, face and background.
 */
public class Card extends Entity {
    @unique
    public String uin;
    public String strNick;
    public String strSign;
    public short shGender;
    public short shAge;
    public byte bSingle;
    public short nFaceID;
    public int iFaceNum;
    public long uFaceTimeStamp;
    /** File key of the profile background. */
    public byte[] vBackground;
    /** The file keys of the album's photos, each in hex, joined with ','. */
    public String strJoinHexAlbumFileKey;

    public String getStrJoinHexAlbumFileKey() {
        return strJoinHexAlbumFileKey;
    }

    /**
     * The photos of the album: the card brings all of their keys.
     */
    public int getPicCountInAlbum() {
        return getLocalPicKeysCount();
    }

    public int getLocalPicKeysCount() {
        return strJoinHexAlbumFileKey == null || strJoinHexAlbumFileKey.isEmpty() ? 0 : strJoinHexAlbumFileKey.split(",").length;
    }
}
