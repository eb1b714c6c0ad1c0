/*
 * Copies all of the picker's intent extras, using an empty Bundle when there are none. forwardTo
 * adds the chosen target to those extras, opens the chat with them and ends the picker with
 * RESULT_OK.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * What a forward picker passes on, from the intent it was opened with ("forward_type",
 * "forward_text", "forward_filepath", ...): forwardTo opens the chat with the one chosen, with
 * those extras, where the chat sends it (ChatActivity.sendForwarded), and closes the picker.
 */
public class ForwardOperations
{
    /** 11: a share another app asked for (ShareActivity). */
    public final int forwardType;
    public final long shareAppId;
    private final Activity activity;
    private final Bundle extras;

    public ForwardOperations(Activity activity, Intent intent)
    {
        this.activity = activity;
        // An empty Bundle keeps putExtras from ever receiving null.
        this.extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // -1 when the extra is missing; shareAppId likewise defaults to 0.
        this.forwardType = intent.getIntExtra("forward_type", -1);
        this.shareAppId = intent.getLongExtra("req_share_id", 0L);
    }

    public void forwardTo(String uin, int uinType, String troopUin, String name)
    {
        // The copied extras go in first, so the target's "uin", "uintype", "uinname" and
        // "troop_uin" override any of the same name.
        Intent chat = new Intent(activity, ChatActivity.class).putExtras(extras);
        chat.putExtra("uin", uin);
        chat.putExtra("uintype", uinType);
        chat.putExtra("uinname", name);
        chat.putExtra("troop_uin", troopUin);
        // CLEAR_TOP closes the activities above an existing ChatActivity in the task and hands it
        // this intent, instead of stacking another chat.
        chat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(chat);
        // RESULT_OK is set before finish, so the caller sees that the forward went ahead.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Tells the app that asked for a share (its id) whether it was shared: a broadcast of the
     * action with the app's id and the outcome.
     */
    public static void notifyShareResult(Activity activity, boolean success, String action, long appId)
    {
        activity.sendBroadcast(new Intent(action).putExtra("req_share_id", appId).putExtra("result", success));
    }
}
