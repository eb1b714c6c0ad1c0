/*
 * Part of the stand-in back end (see BackEnd): carries text messages between the accounts of its
 * state, to a friend (uin type 0) or a customer (1025, the customer service's chat), a troop (1)
 * or a discussion (3000) from its troopmember and discussionmember records. Payloads are
 * written with DataOutputStream; a message is UTF sender uin, UTF peer uin (the recipient, troop
 * or discussion), int uin type, UTF text, long time in seconds:
 * message.sendMsg, UTF peer uin, UTF uin type, UTF text: no answer but the result. The message
 *   goes to the peer, or to the troop's or discussion's members but the sender: pushed to each
 *   one connected, kept as an offlinemsg record (recipient then the message's fields) for the
 *   others. Refused for an unknown account or a troop or discussion the sender is not in.
 * message.pushMsg, from the back end (sequence 0): one message.
 * message.getOfflineMsg, no parameters: the account's offline messages, int count then each
 *   message; they are removed.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageService implements BackEnd.Service
{
    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        State state = backEnd.state;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (command)
        {
            case "message.sendMsg":
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
                String peer = in.readUTF();
                String type = in.readUTF();
                String text = in.readUTF();
                List<String> recipients = recipients(state, account, peer, type);
                if (recipients == null)
                {
                    return new BackEnd.Reply(BackEnd.FAIL, null);
                }
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                for (String recipient : recipients)
                {
                    String[] message = {recipient, account, peer, type, text, time};
                    ByteArrayOutputStream push = new ByteArrayOutputStream();
                    write(new DataOutputStream(push), message);
                    if (!backEnd.push(recipient, "message.pushMsg", push.toByteArray()))
                    {
                        state.add("offlinemsg", message);
                    }
                }
                break;
            case "message.getOfflineMsg":
                List<String[]> offline = state.take("offlinemsg", account);
                out.writeInt(offline.size());
                for (String[] message : offline)
                {
                    write(out, message);
                }
                break;
            default:
                return null;
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    /**
     * Who gets a message of the sender to the peer of the uin type, or null when it is refused.
     */
    private static List<String> recipients(State state, String sender, String peer, String type)
    {
        List<String> recipients = new ArrayList<String>();
        if ("0".equals(type) || "1025".equals(type))
        {
            if (state.find("account", peer) == null)
            {
                return null;
            }
            recipients.add(peer);
            return recipients;
        }
        String kind = "1".equals(type) ? "troopmember" : "3000".equals(type) ? "discussionmember" : null;
        if (kind == null || !ContactService.isMember(state, kind, peer, sender))
        {
            return null;
        }
        for (String[] member : ContactService.records(state, kind, peer))
        {
            if (!member[1].equals(sender))
            {
                recipients.add(member[1]);
            }
        }
        return recipients;
    }

    /**
     * The message's fields after its recipient.
     */
    private static void write(DataOutputStream out, String[] message) throws IOException
    {
        out.writeUTF(message[1]);
        out.writeUTF(message[2]);
        out.writeInt(Integer.parseInt(message[3]));
        out.writeUTF(message[4]);
        out.writeLong(Long.parseLong(message[5]));
    }
}
