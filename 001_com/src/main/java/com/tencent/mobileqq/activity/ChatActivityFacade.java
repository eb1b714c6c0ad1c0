/*
 * Static helpers that pass a chat's delete and its custom-emoticon send straight to the given
 * app's message facade and transfer controller. The class keeps no state of its own.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The chat's message operations that its helpers call without a chat screen at hand.
 */
public class ChatActivityFacade
{
    /**
     * Returned by getLogTag, for callers that log on behalf of this class.
     */
    private static final String TAG = "ChatActivityFacade";

    public static String getLogTag()
    {
        return TAG;
    }

    /**
     * Deletes the stored messages of the uin's conversations; their recent-list entries stay.
     */
    public static void deleteSessionMessages(QQAppInterface app, String uin)
    {
        app.getMessageFacade().clearHistory(uin, false);
    }

    /**
     * Sends the picture file as a custom emoticon in the session's chat: a picture message of the
     * account's.
     */
    public static void sendCustomEmotion(QQAppInterface app, Context context, SessionInfo sessionInfo, String path)
    {
        app.getTransFileController().sendPicMessage(sessionInfo.friendUin, sessionInfo.curType, path);
    }
}
