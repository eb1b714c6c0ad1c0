/*
 * Part of the stand-in back end (see BackEnd): the contact lists of its state (group, friend,
 * troop, troopmember, discussion and discussionmember records in backend.txt), each answer
 * computed for the request. Payloads are written with DataOutputStream:
 * friendlist.getFriendGroupList, no parameters: the account's groups, int count then (int id, UTF
 *   name) each, and his friends, int count then (UTF uin, UTF nick, int group id, byte status,
 *   UTF remark) each; status 10 while the friend is connected, else 20; the remark is the
 *   account's for him (a friend record's fourth field, see PeopleService), empty when none.
 * friendlist.getTroopList, no parameters: the troops the account is in, int count then (UTF uin,
 *   UTF code, UTF owner uin, UTF name, int member count, int receive mode (ChatSettingService))
 *   each.
 * friendlist.getTroopMemberList, UTF troop uin: int count then (UTF uin, UTF nick in the troop,
 *   UTF nick) each; refused unless the account is a member.
 * friendlist.getFriendInfo, UTF uin: UTF nick; refused for an unknown account.
 * friendlist.getOnlineFriends, UTF uin: his friends that are connected, int count then UTF uin each.
 * friendlist.createTroop, UTF name: a troop of that name, owned by the account and with him as its
 *   one member, numbered after the last troop; UTF uin and UTF code (the same number); refused
 *   when the name is blank.
 * friendlist.searchFriend, UTF keyword: the accounts whose number it is, int count then (UTF uin,
 *   UTF nick) each.
 * discussion.getDiscussionList, UTF member uin: int count then (UTF uin, UTF owner uin, UTF name)
 *   each of his discussions.
 * discussion.getDiscussionInfo, UTF discussion uin: int count then (UTF uin, UTF nick) each member;
 *   refused unless the account is a member.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactService implements BackEnd.Service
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
            case "friendlist.getFriendGroupList":
                List<String[]> groups = records(state, "group", account);
                out.writeInt(groups.size());
                for (String[] group : groups)
                {
                    out.writeInt(Integer.parseInt(group[1]));
                    out.writeUTF(group[2]);
                }
                List<String[]> friends = records(state, "friend", account);
                out.writeInt(friends.size());
                for (String[] friend : friends)
                {
                    out.writeUTF(friend[1]);
                    out.writeUTF(nick(state, friend[1]));
                    out.writeInt(Integer.parseInt(friend[2]));
                    out.writeByte(backEnd.isOnline(friend[1]) ? 10 : 20);
                    out.writeUTF(friend.length > 3 ? friend[3] : "");
                }
                break;
            case "friendlist.getTroopList":
                List<String[]> troops = new ArrayList<String[]>();
                for (String[] troop : state.all("troop"))
                {
                    if (isMember(state, "troopmember", troop[0], account))
                    {
                        troops.add(troop);
                    }
                }
                out.writeInt(troops.size());
                for (String[] troop : troops)
                {
                    for (int i = 0; i < 4; i++)
                    {
                        out.writeUTF(troop[i]);
                    }
                    out.writeInt(records(state, "troopmember", troop[0]).size());
                    out.writeInt(ChatSettingService.troopMask(state, troop[0], account));
                }
                break;
            case "friendlist.getTroopMemberList":
                String troopUin = in.readUTF();
                if (!isMember(state, "troopmember", troopUin, account))
                {
                    return REFUSED;
                }
                List<String[]> members = records(state, "troopmember", troopUin);
                out.writeInt(members.size());
                for (String[] member : members)
                {
                    out.writeUTF(member[1]);
                    out.writeUTF(member[2]);
                    out.writeUTF(nick(state, member[1]));
                }
                break;
            case "friendlist.getFriendInfo":
                String[] contact = state.find("account", in.readUTF());
                if (contact == null)
                {
                    return REFUSED;
                }
                out.writeUTF(contact[2]);
                break;
            case "friendlist.getOnlineFriends":
                List<String> online = new ArrayList<String>();
                for (String[] friend : records(state, "friend", in.readUTF()))
                {
                    if (backEnd.isOnline(friend[1]))
                    {
                        online.add(friend[1]);
                    }
                }
                out.writeInt(online.size());
                for (String uin : online)
                {
                    out.writeUTF(uin);
                }
                break;
            case "friendlist.createTroop":
                String name = in.readUTF();
                if (name.trim().isEmpty())
                {
                    return REFUSED;
                }
                String newUin = createTroop(state, account, name);
                out.writeUTF(newUin);
                out.writeUTF(newUin);
                break;
            case "friendlist.searchFriend":
                String[] found = state.find("account", in.readUTF());
                out.writeInt(found == null ? 0 : 1);
                if (found != null)
                {
                    out.writeUTF(found[0]);
                    out.writeUTF(found[2]);
                }
                break;
            case "discussion.getDiscussionList":
                String memberUin = in.readUTF();
                List<String[]> discussions = new ArrayList<String[]>();
                for (String[] discussion : state.all("discussion"))
                {
                    if (isMember(state, "discussionmember", discussion[0], memberUin))
                    {
                        discussions.add(discussion);
                    }
                }
                out.writeInt(discussions.size());
                for (String[] discussion : discussions)
                {
                    out.writeUTF(discussion[0]);
                    out.writeUTF(discussion[1]);
                    out.writeUTF(discussion[2]);
                }
                break;
            case "discussion.getDiscussionInfo":
                String discussionUin = in.readUTF();
                if (!isMember(state, "discussionmember", discussionUin, account))
                {
                    return REFUSED;
                }
                List<String[]> discussionMembers = records(state, "discussionmember", discussionUin);
                out.writeInt(discussionMembers.size());
                for (String[] member : discussionMembers)
                {
                    out.writeUTF(member[1]);
                    out.writeUTF(nick(state, member[1]));
                }
                break;
            default:
                return null;
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    /**
     * The records of the kind whose first field is the key.
     */
    static List<String[]> records(State state, String kind, String key)
    {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] record : state.all(kind))
        {
            if (record[0].equals(key))
            {
                found.add(record);
            }
        }
        return found;
    }

    static boolean isMember(State state, String kind, String group, String uin)
    {
        for (String[] member : records(state, kind, group))
        {
            if (member[1].equals(uin))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes a troop of that name, owned by the account and with him as its one member, numbered
     * after the last troop; its uin, which is its code too.
     */
    static String createTroop(State state, String account, String name)
    {
        long last = 0;
        for (String[] troop : state.all("troop"))
        {
            last = Math.max(last, Long.parseLong(troop[0]));
        }
        String uin = String.valueOf(last + 1);
        state.add("troop", uin, uin, account, name);
        state.add("troopmember", uin, account, nick(state, account));
        return uin;
    }

    /**
     * Puts the friend in the owner's first group, unless he is already in the owner's list.
     */
    static void befriend(State state, String owner, String friend)
    {
        if (!isMember(state, "friend", owner, friend))
        {
            state.add("friend", owner, friend, "0");
        }
    }

    static String nick(State state, String uin)
    {
        String[] account = state.find("account", uin);
        return account == null ? uin : account[2];
    }
}
