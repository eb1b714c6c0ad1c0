/*
 * Handles the end of troop creation. A failure shows the reason as a toast, and a success opens
 * the troop's chat screen in a new task. The runtime is kept only to reach its application
 * context.
 */
package com.tencent.mobileqq.troop.data;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.widget.QQToast;

import mqq.manager.Manager;

/**
 * What follows the making of a troop (manager 31): the new troop's chat opens.
 */
public class TroopCreateLogic implements Manager
{
    private final QQAppInterface app;

    public TroopCreateLogic(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * @param failed whether the troop could not be made; the reason shows instead of its chat
     */
    public void onTroopCreated(String troopUin, boolean failed, String reason)
    {
        Context context = app.getApp();
        if (failed)
        {
            QQToast.makeText(context, reason, 0).show();
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uin", troopUin);
        intent.putExtra("uintype", 1);
        // Starting an activity from a context that is not an activity needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
    }
}
