/*
 * Part of the stand-in back end (see BackEnd): signs in the accounts of its state. wtlogin.login
 * takes UTF uin and UTF password and answers UTF nick, UTF skey, UTF vkey and UTF stwxweb, tickets
 * made for this sign-in; a wrong password or an unknown account is refused.
 * On the web side (WebServer) it serves the sign-in service's own pages that the account-security
 * screen opens with the session id (sid, the account's vkey): /forward.jsp (the devices the account
 * signs in on) and /password.jsp (its password), and the mail's sign-in page that the mail notices
 * screen opens with it as 3g_sid (/cgi-bin/login, fwd=mq), each a plain page with its title and the
 * account; an unknown sid is refused (403).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class LoginService implements BackEnd.Service
{
    /** The sign-in service's pages and their titles. */
    static final Map<String, String> PAGES = Map.of("/forward.jsp", "登录设备管理", "/password.jsp", "修改密码", "/cgi-bin/login", "企业邮箱");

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

    static void servePage(State state, HttpExchange exchange) throws IOException
    {
        Map<String, String> query = WebServer.query(exchange.getRequestURI().getRawQuery());
        String sid = query.containsKey("sid") ? query.get("sid") : query.get("3g_sid");
        String uin = null;
        for (String[] ticket : state.all("ticket"))
        {
            uin = ticket[1].equals("vkey") && ticket[2].equals(sid) ? ticket[0] : uin;
        }
        if (uin == null)
        {
            WebServer.answer(exchange, 403, null);
            return;
        }
        String title = PAGES.get(exchange.getRequestURI().getPath());
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        WebServer.answer(exchange, 200, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + uin + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
