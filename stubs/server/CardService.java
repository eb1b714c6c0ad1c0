/*
 * Part of the stand-in back end (see BackEnd): the profile cards of its accounts. card.getCard
 * takes UTF uin and answers UTF nick (the account record's), UTF signature, short gender and short
 * age (the card record's; empty and 0 when the account has none); an unknown account is refused.
 * card.getQRCode takes UTF uin and int type (1 an account, 2 a troop) and answers UTF code, the text
 * of its QR card, made from the type and the uin; an unknown one is refused.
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
        if ("card.getQRCode".equals(command))
        {
            return qrCode(backEnd, new DataInputStream(new ByteArrayInputStream(payload)));
        }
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

    private BackEnd.Reply qrCode(BackEnd backEnd, DataInputStream in) throws IOException
    {
        String uin = in.readUTF();
        int type = in.readInt();
        String kind = type == 1 ? "account" : type == 2 ? "troop" : null;
        if (kind == null || backEnd.state.find(kind, uin) == null)
        {
            return new BackEnd.Reply(BackEnd.FAIL, null);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF("eim://card/" + kind + "/" + uin);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }
}
