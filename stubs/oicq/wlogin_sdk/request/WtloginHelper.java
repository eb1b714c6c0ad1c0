/*
 * Stand-in for the maker's sign-in SDK, which can't be had here: it signs an account in at the
 * stand-in back end (stubs/server) with its password and gives back the account's tickets.
 */
package oicq.wlogin_sdk.request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WtloginHelper
{
    public static final int SUCCESS = 0;
    public static final int WRONG_PASSWORD = 1;
    public static final int NO_CONNECTION = -1000;

    private final String host;
    private final int port;

    public WtloginHelper(String host, int port)
    {
        this.host = host;
        this.port = port;
    }

    /**
     * @return SUCCESS with the tickets in info, WRONG_PASSWORD, or NO_CONNECTION
     */
    public int GetStWithPasswd(String uin, String password, WUserSigInfo info)
    {
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress(host, port), 5000);
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            DataOutputStream fields = new DataOutputStream(request);
            fields.writeUTF(uin);
            fields.writeUTF(password);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(frame);
            body.writeUTF("wtlogin.login");
            body.writeUTF("");
            body.writeInt(1);
            body.writeInt(0);
            body.writeInt(request.size());
            request.writeTo(body);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(frame.size());
            frame.writeTo(out);
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readInt();
            in.readUTF();
            in.readUTF();
            in.readInt();
            int code = in.readInt();
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            // This stub reports any code other than the back end's 1000 as a wrong password, while
            // the SDK has separate codes for other failures.
            if (code != 1000)
            {
                return WRONG_PASSWORD;
            }
            DataInputStream tickets = new DataInputStream(new ByteArrayInputStream(reply));
            info.uin = uin;
            info.nick = tickets.readUTF();
            info.skey = tickets.readUTF();
            info.vkey = tickets.readUTF();
            info.stwxweb = tickets.readUTF();
            return SUCCESS;
        } catch (IOException e)
        {
            return NO_CONNECTION;
        }
    }
}
