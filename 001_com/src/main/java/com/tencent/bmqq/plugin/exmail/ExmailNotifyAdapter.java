/*
 * A mail notice list that reuses BmqqPluginAdapter's rows; only what opening a row does is
 * different.
 */
package com.tencent.bmqq.plugin.exmail;

import android.content.Context;
import android.database.Cursor;

import com.tencent.bmqq.adapter.BmqqPluginAdapter;
import com.tencent.bmqq.pluginframework.BmqqPluginManager;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The list of the mail notices (ExmailNotifyPlugin); a row opens the mail box.
 */
public class ExmailNotifyAdapter extends BmqqPluginAdapter
{
    public ExmailNotifyAdapter(Context context, Cursor cursor, QQAppInterface app)
    {
        super(context, cursor, app);
    }

    /**
     * Every row, whatever its position, opens the same mail activity through the plugin manager;
     * 235504 is passed as it stands.
     */
    @Override
    public void reportDetail(int position)
    {
        ((BmqqPluginManager) getApp(this).getManager(69)).openExmailActivity(getContext(this), 235504);
    }
}
