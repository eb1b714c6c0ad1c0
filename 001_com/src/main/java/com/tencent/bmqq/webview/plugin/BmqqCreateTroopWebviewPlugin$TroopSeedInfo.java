/*
 * Holds a troop's creation settings in public fields that can be changed. The constructor stores
 * nothing from its argument, so whoever builds an instance, such as TroopSeedInfoCreator reading a
 * parcel, fills the fields afterwards.
 */
package com.tencent.bmqq.webview.plugin;

/**
 * The troop that a create-troop web page describes, as a parcel carries it (TroopSeedInfoCreator
 * reads it): name, type, introduction, class, member limit, how to join, privacy, flags,
 * options, level and extra data.
 */
public class BmqqCreateTroopWebviewPlugin$TroopSeedInfo
{
    public String name;
    public int type;
    public String intro;
    public int classId;
    public int memberLimit;
    public int joinOption;
    public int privacy;
    public int flag;
    public int option;
    public int level;
    public String extra;

    /**
     * @param page the page that describes the troop, none when read from a parcel
     */
    public BmqqCreateTroopWebviewPlugin$TroopSeedInfo(Object page)
    {
    }
}
