/*
 * Part of the stand-in back end (see BackEnd): the profile cards of its accounts. card.getCard
 * takes UTF uin and answers UTF nick (the account record's), UTF signature, short gender and short
 * age (the card record's; empty and 0 when the account has none); an unknown account is refused.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CardService implements BackEnd.Service
{
    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!"card.getCard".equals(command))
        {
            return null;
        }
        String uin = new DataInputStream(new ByteArrayInputStream(payload)).readUTF();
        String[] owner = backEnd.state.find("account", uin);
        if (owner == null)
        {
            return new BackEnd.Reply(BackEnd.FAIL, null);
        }
        String[] card = backEnd.state.find("card", uin);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(owner[2]);
        out.writeUTF(card == null ? "" : card[1]);
        out.writeShort(card == null ? 0 : Short.parseShort(card[2]));
        out.writeShort(card == null ? 0 : Short.parseShort(card[3]));
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }
}
