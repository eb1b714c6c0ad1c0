/*
 * Adds nothing to BmqqPluginAdapter: rows come from the given cursor and are drawn and opened
 * exactly as in the base class.
 */
package com.tencent.bmqq.adapter;

import android.content.Context;
import android.database.Cursor;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The list of the troop apply notifications (ApplyTroopNotifyPlugin), shown as the plugin
 * messages they are.
 */
public class ApplyTroopNotifyAdapter extends BmqqPluginAdapter
{
    public ApplyTroopNotifyAdapter(Context context, Cursor cursor, QQAppInterface app)
    {
        super(context, cursor, app);
    }
}
