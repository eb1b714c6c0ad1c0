/*
 * Part of the stand-in back end (see BackEnd): puts accounts into discussions and troops, in its
 * state's discussion, discussionmember and troopmember records. Each command takes UTF strings
 * until the payload ends; only accounts the state holds are put in, each once. Every account put
 * in that is connected is pushed its new discussion or troop list (as ContactService answers
 * discussion.getDiscussionList and friendlist.getTroopList), so that it sees the change at once.
 * discussion.createDiscussion, member uins: a discussion of the account and them, owned by the
 *   account, numbered after the last discussion and named after its first three members' nicks;
 *   UTF uin, UTF owner uin and UTF name.
 * discussion.addDiscussionMember, discussion uin then member uins: its members afterwards, as
 *   discussion.getDiscussionInfo answers them; refused unless the account is a member.
 * friendlist.inviteTroopMembers, troop uin then member uins: its members afterwards, as
 *   friendlist.getTroopMemberList answers them; refused unless the account is a member.
 * The enterprise server's quick invite (MobileHRTX.inviteqqgroupmember, in BmqqService's frame)
 * puts accounts into a troop the same way (see quickInvite).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MemberService implements BackEnd.Service
{
    private static final BackEnd.Reply REFUSED = new BackEnd.Reply(BackEnd.FAIL, null);

    private final ContactService contacts = new ContactService();

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        State state = backEnd.state;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        switch (command)
        {
            case "discussion.createDiscussion":
            {
                Set<String> members = new LinkedHashSet<String>();
                members.add(account);
                members.addAll(accounts(state, in));
                long last = 0;
                for (String[] discussion : state.all("discussion"))
                {
                    last = Math.max(last, Long.parseLong(discussion[0]));
                }
                String uin = String.valueOf(last + 1);
                List<String> nicks = new ArrayList<String>();
                for (String member : members)
                {
                    state.add("discussionmember", uin, member);
                    if (nicks.size() < 3)
                    {
                        nicks.add(ContactService.nick(state, member));
                    }
                }
                String name = String.join("、", nicks);
                state.add("discussion", uin, account, name);
                members.remove(account);
                pushLists(backEnd, "discussion.getDiscussionList", members);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(uin);
                out.writeUTF(account);
                out.writeUTF(name);
                return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
            }
            case "discussion.addDiscussionMember":
                return putIn(backEnd, "discussionmember", in.readUTF(), account, in, "discussion.getDiscussionList", "discussion.getDiscussionInfo");
            case "friendlist.inviteTroopMembers":
                return putIn(backEnd, "troopmember", in.readUTF(), account, in, "friendlist.getTroopList", "friendlist.getTroopMemberList");
            default:
                return null;
        }
    }

    /**
     * The enterprise server's quick invite: the TLVs after its header (see BmqqService) name the
     * troop's code (tag 32) and the accounts (tag 162: a short count, then each uin as an int),
     * which are put into the troop as friendlist.inviteTroopMembers puts them.
     *
     * @return the answer's error code: 0 when they are put in, 1 when the account may not
     */
    static int quickInvite(BackEnd backEnd, String account, ByteBuffer in) throws IOException
    {
        String troop = null;
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        DataOutputStream uins = new DataOutputStream(request);
        while (in.remaining() >= 3)
        {
            int tag = in.get() & 0xff;
            int end = (in.getShort() & 0xffff) + in.position();
            if (tag == 32)
            {
                String code = String.valueOf(in.getInt() & 0xffffffffL);
                for (String[] record : backEnd.state.all("troop"))
                {
                    troop = record[1].equals(code) ? record[0] : troop;
                }
            } else if (tag == 162)
            {
                for (int count = in.getShort() & 0xffff; count > 0; count--)
                {
                    uins.writeUTF(String.valueOf(in.getInt() & 0xffffffffL));
                }
            }
            in.position(end);
        }
        if (troop == null)
        {
            return 1;
        }
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        new DataOutputStream(payload).writeUTF(troop);
        request.writeTo(payload);
        BackEnd.Reply reply = new MemberService().answer(backEnd, "friendlist.inviteTroopMembers", account, payload.toByteArray());
        return reply.code == BackEnd.SUCCESS ? 0 : 1;
    }

    /**
     * Puts the accounts read into the group (a discussion or a troop) that the account is in.
     */
    private BackEnd.Reply putIn(BackEnd backEnd, String kind, String group, String account, DataInputStream in, String listCommand, String membersCommand) throws IOException
    {
        State state = backEnd.state;
        if (!ContactService.isMember(state, kind, group, account))
        {
            return REFUSED;
        }
        Set<String> added = new LinkedHashSet<String>();
        for (String uin : accounts(state, in))
        {
            if (!ContactService.isMember(state, kind, group, uin))
            {
                if (kind.equals("troopmember"))
                {
                    state.add(kind, group, uin, ContactService.nick(state, uin));
                } else
                {
                    state.add(kind, group, uin);
                }
                added.add(uin);
            }
        }
        pushLists(backEnd, listCommand, added);
        return contacts.answer(backEnd, membersCommand, account, utf(group));
    }

    /**
     * The uins read up to the end of the payload that the state has accounts of.
     */
    private static Set<String> accounts(State state, DataInputStream in) throws IOException
    {
        Set<String> uins = new LinkedHashSet<String>();
        while (in.available() > 0)
        {
            String uin = in.readUTF();
            if (state.find("account", uin) != null)
            {
                uins.add(uin);
            }
        }
        return uins;
    }

    private void pushLists(BackEnd backEnd, String listCommand, Set<String> uins) throws IOException
    {
        for (String uin : uins)
        {
            if (backEnd.isOnline(uin))
            {
                backEnd.push(uin, listCommand, contacts.answer(backEnd, listCommand, uin, utf(uin)).payload);
            }
        }
    }

    private static byte[] utf(String text) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        return bytes.toByteArray();
    }
}
