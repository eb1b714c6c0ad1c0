/*
 * Stores one profile card per uin and unpacks its packed columns: the '|'-joined tags become
 * TagInfo objects, and the ','-joined album keys become a count.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

import java.util.ArrayList;

import QQService.TagInfo;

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
    /** The birthday: year << 16 | month << 8 | day, 0 when not told. */
    public long lBirthday;
    /** The card's tags, joined with '|'. */
    public String strTags;
    /** File key of the profile background. */
    public byte[] vBackground;
    /** The file keys of the album's photos, each in hex, joined with ','. */
    public String strJoinHexAlbumFileKey;

    /**
     * The card's tags, in the order they were set.
     */
    public ArrayList<TagInfo> getTagInfoArray() {
        ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
        // The '|' is escaped because split takes a regex; null or empty gives an empty list.
        // Trailing empty pieces are dropped, so "a||" gives one tag while "a||b" gives three.
        for (String tag : strTags == null || strTags.isEmpty() ? new String[0] : strTags.split("\\|")) {
            TagInfo info = new TagInfo();
            // Ids follow list position, so "x|y" gives ids 0 and 1.
            info.iTagId = tags.size();
            info.strContent = tag;
            tags.add(info);
        }
        return tags;
    }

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
        // The empty check matters, because "".split(",") yields one empty piece that would count
        // as one photo; "k1,k2" counts 2.
        return strJoinHexAlbumFileKey == null || strJoinHexAlbumFileKey.isEmpty() ? 0 : strJoinHexAlbumFileKey.split(",").length;
    }
}
