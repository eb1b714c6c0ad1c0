/*
 * Part of the stand-in back end (see BackEnd): friend requests and friend groups, computed on the
 * contact records of its state (see ContactService). A request's parameters are UTF strings, the
 * answers are written with DataOutputStream:
 * friendlist.addFriend, UTF uin, then UTF verify text (none from old callers): asks him to become
 *   the account's friend. The request is kept as a friendrequest record (target, requester, text)
 *   and he hears a system message (below) of type 187, now or when he connects. Refused for an
 *   unknown account, the account itself or one who is already his friend.
 * friendlist.answerAddFriend, UTF requester uin, UTF "true" to agree: answers his request. Agreeing makes
 *   them friends of each other, each in the other's first group (0), and answers UTF nick and byte
 *   status of the requester as getFriendGroupList does; the requester hears type 188 (agreed) or
 *   190 (refused). Refused when he asked nothing.
 * friendlist.pushSysMsg, from the back end: a system message, UTF sender uin, UTF sender nick, int
 *   type, UTF text, long time in seconds, UTF troop uin (empty for a friend's).
 * troop.searchTroop, UTF keyword: the troops of that number or whose name holds it, int count then
 *   (UTF uin, UTF code, UTF owner uin, UTF name, int member count) each.
 * troop.joinTroop, UTF troop uin, UTF verify text: asks the troop's owner to let the account in,
 *   kept as a trooprequest record (troop, requester, text); the owner hears type 84. Refused for
 *   an unknown troop or one the account is in.
 * troop.answerJoinTroop, UTF troop uin, UTF requester uin, UTF "true" to agree: the owner's answer;
 *   agreeing makes the requester a member. The requester hears type 85 (agreed) or 86 (refused).
 *   Refused unless the account owns the troop and the requester asked.
 * friendlist.setRemark, UTF friend uin, UTF remark: the account's remark for his friend, kept as
 *   the friend record's fourth field; refused for one who is not his friend.
 * phone.queryBinding, no parameters: the mobile number the account is bound to (binding records:
 *   uin, country code, number): byte state (1 bound, 5 not), UTF country code, UTF number.
 * phone.unbind, no parameters: the account is bound to no number any more.
 * phone.matchMobiles, UTF number each: the accounts bound to them, int count then (UTF number, UTF
 *   uin, UTF nick) each.
 * card.setSignature, card.setGender, card.setBirthday (year << 16 | month << 8 | day, which also
 *   sets the age), card.setTags ('|' between them), each a UTF value: changes the account's card
 *   (its card record: uin, signature, gender, age, birthday, tags) and answers it as card.getCard.
 * message.reportRead, UTF peer uin and UTF time of each conversation read: kept as readtime records
 *   (account, peer, time).
 * friendlist.addGroup, UTF name: a friend group of the account numbered after his last one; int id.
 * friendlist.renameGroup, UTF id, UTF name; friendlist.deleteGroup, UTF id: its friends go to the
 *   first group, which can't be deleted. Both are refused for a group the account does not have.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PeopleService implements BackEnd.Service
{
    private static final BackEnd.Reply REFUSED = new BackEnd.Reply(BackEnd.FAIL, null);

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        State state = backEnd.state;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (command)
        {
            case "friendlist.addFriend":
                String target = in.readUTF();
                String text = in.available() > 0 ? in.readUTF() : "";
                if (state.find("account", target) == null || target.equals(account)
                        || ContactService.isMember(state, "friend", account, target))
                {
                    return REFUSED;
                }
                state.remove("friendrequest", target, account);
                state.add("friendrequest", target, account, text);
                pushSystemMessage(backEnd, target, account, 187, text);
                break;
            case "friendlist.answerAddFriend":
                String requester = in.readUTF();
                boolean agree = Boolean.parseBoolean(in.readUTF());
                if (!state.remove("friendrequest", account, requester))
                {
                    return REFUSED;
                }
                if (agree)
                {
                    ContactService.befriend(state, account, requester);
                    ContactService.befriend(state, requester, account);
                    out.writeUTF(ContactService.nick(state, requester));
                    out.writeByte(backEnd.isOnline(requester) ? 10 : 20);
                }
                pushSystemMessage(backEnd, requester, account, agree ? 188 : 190, "");
                break;
            case "friendlist.addGroup":
                int last = -1;
                for (String[] group : ContactService.records(state, "group", account))
                {
                    last = Math.max(last, Integer.parseInt(group[1]));
                }
                state.add("group", account, String.valueOf(last + 1), in.readUTF());
                out.writeInt(last + 1);
                break;
            case "friendlist.renameGroup":
                String renamed = in.readUTF();
                String name = in.readUTF();
                if (!state.remove("group", account, renamed))
                {
                    return REFUSED;
                }
                state.add("group", account, renamed, name);
                break;
            case "friendlist.deleteGroup":
                String deleted = in.readUTF();
                if ("0".equals(deleted) || !state.remove("group", account, deleted))
                {
                    return REFUSED;
                }
                for (String[] friend : ContactService.records(state, "friend", account))
                {
                    if (friend[2].equals(deleted))
                    {
                        state.remove("friend", account, friend[1]);
                        state.add("friend", account, friend[1], "0", friend.length > 3 ? friend[3] : "");
                    }
                }
                break;
            case "troop.searchTroop":
                String keyword = in.readUTF();
                java.util.List<String[]> found = new java.util.ArrayList<String[]>();
                for (String[] troop : state.all("troop"))
                {
                    if (troop[1].equals(keyword) || troop[3].contains(keyword))
                    {
                        found.add(troop);
                    }
                }
                out.writeInt(found.size());
                for (String[] troop : found)
                {
                    for (int i = 0; i < 4; i++)
                    {
                        out.writeUTF(troop[i]);
                    }
                    out.writeInt(ContactService.records(state, "troopmember", troop[0]).size());
                }
                break;
            case "troop.joinTroop":
                String[] joined = state.find("troop", in.readUTF());
                String note = in.readUTF();
                if (joined == null || ContactService.isMember(state, "troopmember", joined[0], account))
                {
                    return REFUSED;
                }
                state.remove("trooprequest", joined[0], account);
                state.add("trooprequest", joined[0], account, note);
                pushSystemMessage(backEnd, joined[2], account, 84, note, joined[0]);
                break;
            case "troop.answerJoinTroop":
                String[] owned = state.find("troop", in.readUTF());
                String asker = in.readUTF();
                boolean let = Boolean.parseBoolean(in.readUTF());
                if (owned == null || !owned[2].equals(account) || !state.remove("trooprequest", owned[0], asker))
                {
                    return REFUSED;
                }
                if (let)
                {
                    state.add("troopmember", owned[0], asker, ContactService.nick(state, asker));
                }
                pushSystemMessage(backEnd, asker, account, let ? 85 : 86, "", owned[0]);
                break;
            case "friendlist.setRemark":
                String friendUin = in.readUTF();
                String remark = in.readUTF();
                String[] friend = null;
                for (String[] record : ContactService.records(state, "friend", account))
                {
                    friend = record[1].equals(friendUin) ? record : friend;
                }
                if (friend == null)
                {
                    return REFUSED;
                }
                state.remove("friend", account, friendUin);
                state.add("friend", account, friendUin, friend[2], remark);
                break;
            case "phone.queryBinding":
                String[] binding = state.find("binding", account);
                out.writeByte(binding == null ? 5 : 1);
                out.writeUTF(binding == null ? "" : binding[1]);
                out.writeUTF(binding == null ? "" : binding[2]);
                break;
            case "phone.unbind":
                state.remove("binding", account);
                break;
            case "phone.matchMobiles":
                java.util.List<String[]> matched = new java.util.ArrayList<String[]>();
                while (in.available() > 0)
                {
                    String mobile = in.readUTF();
                    for (String[] bound : state.all("binding"))
                    {
                        if (bound[2].equals(mobile))
                        {
                            matched.add(new String[] {mobile, bound[0], ContactService.nick(state, bound[0])});
                        }
                    }
                }
                out.writeInt(matched.size());
                for (String[] match : matched)
                {
                    for (String field : match)
                    {
                        out.writeUTF(field);
                    }
                }
                break;
            case "card.setSignature":
            case "card.setGender":
            case "card.setBirthday":
            case "card.setTags":
                String value = in.readUTF();
                int field = command.equals("card.setSignature") ? 1 : command.equals("card.setGender") ? 2
                        : command.equals("card.setBirthday") ? 4 : 5;
                CardService.changeCard(state, account, fields ->
                {
                    fields[field] = value;
                    if (field == 4)
                    {
                        fields[3] = String.valueOf(java.time.Year.now().getValue() - (Integer.parseInt(value) >> 16));
                    }
                });
                ByteArrayOutputStream uin = new ByteArrayOutputStream();
                new DataOutputStream(uin).writeUTF(account);
                return new CardService().answer(backEnd, "card.getCard", account, uin.toByteArray());
            case "message.reportRead":
                while (in.available() > 0)
                {
                    String peer = in.readUTF();
                    state.remove("readtime", account, peer);
                    state.add("readtime", account, peer, in.readUTF());
                }
                break;
            default:
                return null;
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    private static void pushSystemMessage(BackEnd backEnd, String recipient, String sender, int type, String text) throws IOException
    {
        pushSystemMessage(backEnd, recipient, sender, type, text, "");
    }

    private static void pushSystemMessage(BackEnd backEnd, String recipient, String sender, int type, String text, String troop)
            throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(sender);
        out.writeUTF(ContactService.nick(backEnd.state, sender));
        out.writeInt(type);
        out.writeUTF(text);
        out.writeLong(System.currentTimeMillis() / 1000);
        out.writeUTF(troop);
        backEnd.pushOrKeep(recipient, "friendlist.pushSysMsg", bytes.toByteArray());
    }
}
