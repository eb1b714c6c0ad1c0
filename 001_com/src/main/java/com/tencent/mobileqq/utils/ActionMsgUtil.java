/*
 * encode joins the three parts with the separator, and decode splits them back into a MsgBody.
 */
package com.tencent.mobileqq.utils;

import ActionMsg.MsgBody;

/**
 * Action messages: a message shared from another app (MSG_TYPE_SHARE_APP) keeps its text, the
 * action that opens it there and the app's share id in its text, each after a 0x16.
 */
public class ActionMsgUtil
{
    public static final int MSG_TYPE_SHARE_APP = -30002;
    private static final String SEPARATOR = "\u0016";

    public static boolean isShareAppActionMsg(int msgType)
    {
        return msgType == MSG_TYPE_SHARE_APP;
    }

    public static String encode(String msg, String action, int shareAppID)
    {
        return msg + SEPARATOR + action + SEPARATOR + shareAppID;
    }

    public static MsgBody decode(String text)
    {
        MsgBody body = new MsgBody();
        // Limit -1 keeps empty trailing parts, so an empty action still yields three parts.
        String[] parts = text.split(SEPARATOR, -1);
        body.msg = parts[0];
        // Any other count, such as text with no separator or a message that itself contains one,
        // sets only msg. For example, "hi", "open" and "7" joined by 0x16 give action open and id
        // 7.
        if (parts.length == 3)
        {
            body.action = parts[1];
            try
            {
                body.shareAppID = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e)
            {
                // An id that is not an int becomes 0.
                body.shareAppID = 0;
            }
        }
        return body;
    }
}
