/*
 * Part of the stand-in back end (see BackEnd): shares from other apps. config.getShareAppID takes
 * UTF key (the app's SDK id) and answers the app's share record, UTF website and UTF message tail
 * (a shareapp record); an unknown app is refused. On the web side (WebServer), /qzone/share takes a
 * share to QZone as a posted form: it keeps it as a qzonepost record (uin, title, summary, url,
 * comment) and answers {"code":0}, or {"code":1} when vkey is not the ticket uin signed in with.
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

public class ShareService implements BackEnd.Service
{
    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!"config.getShareAppID".equals(command))
        {
            return null;
        }
        String[] app = backEnd.state.find("shareapp", new DataInputStream(new ByteArrayInputStream(payload)).readUTF());
        if (app == null)
        {
            return new BackEnd.Reply(BackEnd.FAIL, null);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(app[1]);
        out.writeUTF(app[2]);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    static void shareToQZone(State state, HttpExchange exchange) throws IOException
    {
        Map<String, String> form = WebServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String uin = form.get("uin");
        boolean signed = LoginService.hasTicket(state, uin, "vkey", form.get("vkey"));
        if (signed)
        {
            state.add("qzonepost", uin, String.valueOf(form.get("title")), String.valueOf(form.get("summary")),
                    String.valueOf(form.get("url")), String.valueOf(form.get("comment")));
        }
        WebServer.answer(exchange, 200, ("{\"code\":" + (signed ? 0 : 1) + "}").getBytes(StandardCharsets.UTF_8));
    }
}
