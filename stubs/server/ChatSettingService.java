/*
 * Part of the stand-in back end (see BackEnd): the settings of a chat that its members change,
 * kept in its state (troopmask records: troop uin, member uin, mode). Payloads as ContactService's:
 * friendlist.setTroopMask, UTF troop uin, UTF mode: keeps how the account receives the troop's
 *   messages (1 notify, 2 show the count only, 3 mask); int mode. Refused unless the account is a
 *   member and the mode is one of these.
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
    /** The mode of a member who never chose one: notify. */
    private static final int DEFAULT_TROOP_MASK = 1;

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        State state = backEnd.state;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (command)
        {
            case "friendlist.setTroopMask":
                String troopUin = in.readUTF();
                int mask = Integer.parseInt(in.readUTF());
                if (!ContactService.isMember(state, "troopmember", troopUin, account) || mask < 1 || mask > 3)
                {
                    return REFUSED;
                }
                state.removeIf("troopmask", record -> record[0].equals(troopUin) && record[1].equals(account));
                state.add("troopmask", troopUin, account, String.valueOf(mask));
                out.writeInt(mask);
                break;
            default:
                return null;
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
