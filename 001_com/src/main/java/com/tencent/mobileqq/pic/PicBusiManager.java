/*
 * Builds picture requests from a command and a forward's intent, and launches them. Only a forward
 * that names a file leads anywhere: it hands the peer, the chat type and the path to the app's
 * transfer controller.
 */
package com.tencent.mobileqq.pic;

import android.content.Intent;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * Runs the requests of the picture business; forwarding (command 2) stores the picture as the
 * account's message in the chat it goes to and sends it.
 */
public class PicBusiManager
{
    /** The picture a forward's extras name (forward_filepath, FORWARD_PEER_UIN, FORWARD_UIN_TYPE). */
    public static PicFowardInfo createForwardInfo(int busiType, Intent intent)
    {
        PicFowardInfo info = new PicFowardInfo();
        info.path = intent.getStringExtra("forward_filepath");
        info.peerUin = intent.getStringExtra("FORWARD_PEER_UIN");
        // A missing type extra gives 0.
        info.uinType = intent.getIntExtra("FORWARD_UIN_TYPE", 0);
        return info;
    }

    public static PicReq createPicReq(int cmd, int busiType)
    {
        // busiType is kept on the request, but launch never reads it.
        return new PicReq(cmd, busiType);
    }

    public static void launch(PicReq req, QQAppInterface app)
    {
        // Any other command, or a request without forward info or a path, does nothing. peerUin
        // may still be null at this point.
        if (req.cmd == 2 && req.forwardInfo != null && req.forwardInfo.path != null)
        {
            app.getTransFileController().sendPicMessage(req.forwardInfo.peerUin, req.forwardInfo.uinType, req.forwardInfo.path);
        }
    }
}
