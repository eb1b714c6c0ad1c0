/*
 * Turns a controller's send intent into a request to the back end, and turns what comes back into
 * calls on the controller. For a reply, the account is read from the request's own payload; for a
 * push, the payload is parsed by command. getCmdPrefixes subscribes the servlet to every command
 * under "VideoSvc", which is how replies and pushes reach onReceive.
 */
package com.tencent.video;

import android.content.Intent;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.video.app.VideoAppInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mqq.app.MSFServlet;

/**
 * The video runtime's servlet: it carries the steps of a call between this account and another
 * over the account's channel, to the back end's VideoSvc service, which pushes each step to the
 * other account. A step to send comes as a NewIntent with the command ("cmd"), the other account
 * ("uin") and whether the camera is on ("on", for CMD_CAMERA); the intent with no command that
 * starts the servlet only has it listen. The replies and the pushes go on to the controller on
 * the main thread.
 *
 * A request's payload is the other account (long) and the camera flag (boolean); a push's is the
 * account it comes from (long), then the caller's name (UTF) with an invitation or the camera flag
 * with CMD_CAMERA. A reply carries nothing but its result: a step the back end can't carry (the
 * other account is not connected) fails.
 */
public class VideoServlet extends MSFServlet
{
    private static final String TAG = "VideoServlet";
    public static final String CMD_INVITE = "VideoSvc.Invite";
    public static final String CMD_ACCEPT = "VideoSvc.Accept";
    public static final String CMD_CLOSE = "VideoSvc.Close";
    public static final String CMD_CAMERA = "VideoSvc.Camera";

    @Override
    public String[] getCmdPrefixes()
    {
        return new String[] {"VideoSvc"};
    }

    @Override
    public void service(Intent intent)
    {
        String cmd = intent.getStringExtra("cmd");
        // The intent that starts the servlet has no command, so nothing is sent for it.
        if (cmd == null)
        {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            // Missing extras are written as 0 and false. The payload is always 9 bytes: a long,
            // then a boolean.
            out.writeLong(intent.getLongExtra("uin", 0));
            out.writeBoolean(intent.getBooleanExtra("on", false));
        } catch (IOException e)
        {
            // Writing to a byte array does not fail in practice, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        ToServiceMsg req = new ToServiceMsg("VideoSvc.service", getAppRuntime().getAccount(), cmd);
        req.putWupBuffer(bytes.toByteArray());
        sendToMSF(req);
    }

    @Override
    public void onReceive(ToServiceMsg req, final FromServiceMsg res)
    {
        final VideoAppInterface app = (VideoAppInterface) getAppRuntime();
        final String cmd = res.getServiceCmd();
        try
        {
            // A reply carries nothing, so its account is read back from the request it answers. A
            // push has no request and carries its own payload.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(req == null ? res.getWupBuffer() : req.getWupBuffer()));
            final long uin = in.readLong();
            if (req != null)
            {
                // res.isSuccess is read on the main thread, when the posted task runs.
                app.getMainHandler().post(() -> app.getVideoController().onReply(cmd, uin, res.isSuccess()));
                return;
            }
            // The UTF name follows the account only in an invitation.
            final String name = CMD_INVITE.equals(cmd) ? in.readUTF() : null;
            // The && means the flag is read only for CMD_CAMERA, the only payload that carries it.
            final boolean on = CMD_CAMERA.equals(cmd) && in.readBoolean();
            app.getMainHandler().post(() -> app.getVideoController().onPush(cmd, uin, name, on));
        } catch (IOException e)
        {
            // A payload too short to read ends here, since EOFException is an IOException. The
            // step is dropped and only logged.
            QLog.w(TAG, 1, "unreadable " + cmd + ": " + e);
        }
    }
}
