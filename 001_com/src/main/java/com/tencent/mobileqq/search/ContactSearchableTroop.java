/*
 * Wraps a troop for the contact search, matched on its name and its number. The row shows the name
 * (or the number when the name is empty), then the number and the memo.
 */
package com.tencent.mobileqq.search;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.TroopInfo;

/**
 * A troop in the contact search, found by name or number; the row tells its memo.
 */
public class ContactSearchableTroop extends ContactSearchable
{
    private final TroopInfo troop;

    public ContactSearchableTroop(Context context, QQAppInterface app, TroopInfo troop, long baseScore)
    {
        super(baseScore, troop.troopname, troop.troopuin);
        this.troop = troop;
    }

    @Override
    public String getTitle()
    {
        // Falls back to the number when the name is null or empty, so the title is never blank
        // when a number exists.
        return TextUtils.isEmpty(troop.troopname) ? troop.troopuin : troop.troopname;
    }

    @Override
    public String getSubtitle()
    {
        return troop.troopuin;
    }

    @Override
    public String getDescription()
    {
        return troop.troopmemo;
    }

    @Override
    public String getUin()
    {
        return troop.troopuin;
    }

    @Override
    public int getFaceType()
    {
        return 1;
    }
}
