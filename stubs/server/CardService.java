/*
 * Part of the stand-in back end (see BackEnd): the profile cards of its accounts. card.getCard
 * takes UTF uin and answers UTF nick (the account record's), UTF signature, short gender, short
 * age, int birthday (year << 16 | month << 8 | day), UTF tags joined with '|' and UTF album file
 * keys joined with ',' (see AlbumService) (the card
 * record's; empty and 0 when the account has none); an unknown account is refused. PeopleService
 * changes a card.
 * card.getQRCode takes UTF uin and int type (1 an account, 2 a troop) and answers UTF code, the text
 * of its QR card, made from the type and the uin; an unknown one is refused. card.decodeQRUrl takes
 * UTF code and answers the owner of that card: int type, UTF uin and UTF name (the account's nick,
 * the troop's name); a text that is no card's code, or names no account or troop, is refused.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CardService implements BackEnd.Service
{
    private static final String CODE_PREFIX = "eim://card/";

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if ("card.getQRCode".equals(command))
        {
            return qrCode(backEnd, new DataInputStream(new ByteArrayInputStream(payload)));
        }
        if ("card.decodeQRUrl".equals(command))
        {
            return cardOwner(backEnd, new DataInputStream(new ByteArrayInputStream(payload)).readUTF());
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
        out.writeInt(card == null || card.length < 5 ? 0 : Integer.parseInt(card[4]));
        out.writeUTF(card == null || card.length < 6 ? "" : card[5]);
        out.writeUTF(card == null || card.length < 7 ? "" : card[6]);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    /**
     * Changes the account's card record (uin, signature, gender, age, birthday, tags, album keys),
     * made with empty fields when he has none.
     */
    static void changeCard(State state, String uin, java.util.function.Consumer<String[]> change)
    {
        synchronized (state)
        {
            String[] card = state.find("card", uin);
            String[] fields = {uin, "", "0", "0", "0", "", ""};
            if (card != null)
            {
                System.arraycopy(card, 0, fields, 0, card.length);
            }
            change.accept(fields);
            state.remove("card", uin);
            state.add("card", fields);
        }
    }

    private BackEnd.Reply cardOwner(BackEnd backEnd, String code) throws IOException
    {
        String[] parts = code.split("/");
        boolean card = parts.length == 5 && code.startsWith(CODE_PREFIX);
        String[] owner = !card ? null : "account".equals(parts[3]) ? backEnd.state.find("account", parts[4])
                : "troop".equals(parts[3]) ? backEnd.state.find("troop", parts[4]) : null;
        if (owner == null)
        {
            return new BackEnd.Reply(BackEnd.FAIL, null);
        }
        boolean account = "account".equals(parts[3]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(account ? 1 : 2);
        out.writeUTF(owner[0]);
        out.writeUTF(account ? owner[2] : owner[3]);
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
        new DataOutputStream(bytes).writeUTF(CODE_PREFIX + kind + "/" + uin);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }
}
