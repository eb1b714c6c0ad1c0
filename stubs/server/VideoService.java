/*
 * Part of the stand-in back end (see BackEnd): the steps of a video call between two accounts
 * (VideoSvc.Invite, Accept, Close, Camera). A step's payload is the other account (long) and
 * whether the camera is on (boolean). It is pushed under the same command to every connected
 * client of the other account, with the account it comes from (long), then the caller's nick
 * (UTF) with an invitation or the camera flag with Camera; a step fails when no client of the
 * other account is connected. The calls themselves (who rings, who is busy) are the clients'.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class VideoService implements BackEnd.Service
{
    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!command.startsWith("VideoSvc."))
        {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        String other = String.valueOf(in.readLong());
        boolean on = in.readBoolean();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(Long.parseLong(account));
        if ("VideoSvc.Invite".equals(command))
        {
            out.writeUTF(ContactService.nick(backEnd.state, account));
        } else if ("VideoSvc.Camera".equals(command))
        {
            out.writeBoolean(on);
        }
        boolean pushed = backEnd.push(other, command, bytes.toByteArray());
        return new BackEnd.Reply(pushed ? BackEnd.SUCCESS : BackEnd.FAIL, null);
    }
}
