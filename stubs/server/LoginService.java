/*
 * Part of the stand-in back end (see BackEnd): signs in the accounts of its state. wtlogin.login
 * takes UTF uin and UTF password and answers UTF nick, UTF skey, UTF vkey and UTF stwxweb, tickets
 * made for this sign-in; a wrong password or an unknown account is refused.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

public class LoginService implements BackEnd.Service
{
    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!"wtlogin.login".equals(command))
        {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        String uin = in.readUTF();
        String password = in.readUTF();
        String[] record = backEnd.state.find("account", uin);
        if (record == null || !record[1].equals(password))
        {
            return new BackEnd.Reply(BackEnd.FAIL, null);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(record[2]);
        for (String ticket : new String[] {"skey", "vkey", "stwxweb"})
        {
            String value = ticket + "-" + UUID.randomUUID();
            backEnd.state.add("ticket", uin, ticket, value);
            out.writeUTF(value);
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    /**
     * Whether the value is a ticket of that name (skey, vkey, stwxweb) that the account signed in
     * with.
     */
    static boolean hasTicket(State state, String uin, String name, String value)
    {
        boolean known = false;
        for (String[] ticket : state.all("ticket"))
        {
            known |= ticket[0].equals(uin) && ticket[1].equals(name) && ticket[2].equals(value);
        }
        return known;
    }
}
