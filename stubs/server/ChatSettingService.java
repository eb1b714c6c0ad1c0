/*
 * Part of the stand-in back end (see BackEnd): the settings of a chat that its members change,
 * kept in its state (troopmask records: troop uin, member uin, mode; troopmemo records: troop
 * uin, notice). Payloads as ContactService's:
 * friendlist.setTroopMask, UTF troop uin, UTF mode: keeps how the account receives the troop's
 *   messages (1 notify, 2 show the count only, 3 mask); int mode. Refused unless the account is a
 *   member and the mode is one of these.
 * friendlist.getTroopInfo, UTF troop uin: UTF code, UTF owner uin, UTF name, UTF notice and int
 *   member count, for any account; refused for an unknown troop.
 * friendlist.modifyTroopInfo, UTF troop uin, UTF name, UTF notice: the troop's new name (an empty
 *   one keeps the old) and notice; answered as getTroopInfo. Refused unless the account owns it.
 * friendlist.modifyTroopMemberCard, UTF troop uin, UTF name: the account's name in the troop;
 *   UTF name. Refused unless he is a member.
 * friendlist.quitTroop, UTF troop uin: takes the account out of the troop, or, when he owns it,
 *   disbands it; no payload. Refused unless he is a member.
 * discussion.changeDiscussionName, UTF discussion uin, UTF name: renames it for all its members;
 *   UTF name. Refused unless the account is a member and the name is not empty.
 * discussion.quitDiscussion, UTF discussion uin: takes the account out of it; no payload. Refused
 *   unless he is a member.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChatSettingService implements BackEnd.Service
{
    private static final BackEnd.Reply REFUSED = new BackEnd.Reply(BackEnd.FAIL, null);
    private static final java.util.List<String> COMMANDS = java.util.Arrays.asList("friendlist.setTroopMask",
            "friendlist.getTroopInfo", "friendlist.modifyTroopInfo", "friendlist.modifyTroopMemberCard", "friendlist.quitTroop",
            "discussion.changeDiscussionName", "discussion.quitDiscussion");
    /** The mode of a member who never chose one: notify. */
    private static final int DEFAULT_TROOP_MASK = 1;

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!COMMANDS.contains(command))
        {
            return null;
        }
        State state = backEnd.state;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String uin = in.readUTF();
        String[] troop = state.find("troop", uin);
        switch (command)
        {
            case "friendlist.setTroopMask":
                int mask = Integer.parseInt(in.readUTF());
                if (!ContactService.isMember(state, "troopmember", uin, account) || mask < 1 || mask > 3)
                {
                    return REFUSED;
                }
                state.remove("troopmask", uin, account);
                state.add("troopmask", uin, account, String.valueOf(mask));
                out.writeInt(mask);
                break;
            case "friendlist.modifyTroopInfo":
                String name = in.readUTF();
                String memo = in.readUTF();
                if (troop == null || !troop[2].equals(account))
                {
                    return REFUSED;
                }
                if (!name.isEmpty())
                {
                    troop[3] = name;
                    state.replace("troop", record -> record[0].equals(uin), troop);
                }
                state.remove("troopmemo", uin);
                state.add("troopmemo", uin, memo);
                // answered as getTroopInfo
            case "friendlist.getTroopInfo":
                if (troop == null)
                {
                    return REFUSED;
                }
                String[] troopMemo = state.find("troopmemo", uin);
                out.writeUTF(troop[1]);
                out.writeUTF(troop[2]);
                out.writeUTF(troop[3]);
                out.writeUTF(troopMemo == null ? "" : troopMemo[1]);
                out.writeInt(ContactService.records(state, "troopmember", uin).size());
                break;
            case "friendlist.modifyTroopMemberCard":
                String nick = in.readUTF();
                if (!ContactService.isMember(state, "troopmember", uin, account))
                {
                    return REFUSED;
                }
                state.replace("troopmember", record -> record[0].equals(uin) && record[1].equals(account), uin, account, nick);
                out.writeUTF(nick);
                break;
            case "friendlist.quitTroop":
                if (!ContactService.isMember(state, "troopmember", uin, account))
                {
                    return REFUSED;
                }
                boolean owner = troop[2].equals(account);
                if (owner)
                {
                    state.remove("troopmember", uin);
                    state.remove("troop", uin);
                } else
                {
                    state.remove("troopmember", uin, account);
                }
                break;
            case "discussion.changeDiscussionName":
                String discussionName = in.readUTF();
                String[] discussion = state.find("discussion", uin);
                if (!ContactService.isMember(state, "discussionmember", uin, account) || discussionName.trim().isEmpty())
                {
                    return REFUSED;
                }
                state.replace("discussion", record -> record[0].equals(uin), uin, discussion[1], discussionName);
                out.writeUTF(discussionName);
                break;
            case "discussion.quitDiscussion":
                if (!ContactService.isMember(state, "discussionmember", uin, account))
                {
                    return REFUSED;
                }
                state.remove("discussionmember", uin, account);
                break;
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    /**
     * How the member receives the troop's messages.
     */
    static int troopMask(State state, String troopUin, String memberUin)
    {
        for (String[] record : ContactService.records(state, "troopmask", troopUin))
        {
            if (record[1].equals(memberUin))
            {
                return Integer.parseInt(record[2]);
            }
        }
        return DEFAULT_TROOP_MASK;
    }
}
