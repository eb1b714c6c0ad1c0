/*
 * Part of the stand-in back end (see BackEnd): its web server on the loopback address, which
 * answers for every web host the program names (AppSetting.localUrl sends their URLs here).
 * /hrtx?jump=28 serves the organisation's files to the account named by uin: filetype 2 its
 * departments, 3 its members, each a protobuf list (the client's DeptInfo.proto and
 * detailInfo.proto) gzipped and TEA-encrypted with the key the client's ParserBase decrypts with.
 * filetype 1 asks the licence server for the organisation's seat licences, which it never grants
 * (403). An account that is in no organisation is refused (403).
 * The newer generation's client (OrgModel, its request names the device) signs its request with
 * the web ticket (ckey) the account (clientuin) signed in with, or is refused (403). Its files carry
 * their name (Content-Disposition) and its departments and members are TEA-encrypted with the
 * key that OrgModel decrypts with; its licence list (filetype 1) is gzipped little-endian words:
 * a mark, the header length, a word and the number of licensed accounts, which the licence
 * server never grants (0).
 * /hrtx?jump=55 takes a feedback (text, with the device details in info) from the account named by
 * clientuin for the organisation's desk kfuin: it keeps it as a feedback record and answers
 * {"code":"0"}, or {"code":"1"} when ckey is not the web ticket the account signed in with.
 * /hrtx?jump=41 answers the daily reports of the company of the account named by clientuin (its
 * corpaccount record) for the asked date: a JSON array of the company's report records, each with
 * that date and the time of the answer; it is refused (403) when ckey is not the account's web
 * ticket.
 * /hrtx?jump=28&filetype=15 answers the apps of the company of the account named by clientuin
 * (see serveApps).
 * /hrtx_mobile?jump=3 is the page that binds a mobile number to the account named by clientuin
 * (see bindMobile).
 * /cgi-bin serves the QR scanner's pages (QRPages), /qzone takes shares to QZone (ShareService).
 * /forward.jsp, /password.jsp and the mail's /cgi-bin/login are the sign-in service's pages
 * (LoginService).
 * /hrtx_mobile_friend_android is the page of a colleague's details (BmqqService).
 */
package server;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.hrtx.proto.ParserBase;
import com.tencent.qphone.base.util.Cryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServer
{
    private final State state;
    private HttpServer server;

    public WebServer(State state)
    {
        this.state = state;
    }

    /**
     * @param port 0 for any free port
     * @return the port it listens on
     */
    public int start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/hrtx", this::serveOrganisation);
        server.createContext("/cgi-bin", new QRPages(state)::serve);
        server.createContext("/qzone", exchange -> ShareService.shareToQZone(state, exchange));
        server.createContext("/qun_create4mobile", TroopCreationPage::serve);
        LoginService.PAGES.keySet().forEach(page -> server.createContext(page, exchange -> LoginService.servePage(state, exchange)));
        server.createContext(BmqqService.COLLEAGUE_PAGE, exchange -> BmqqService.serveColleague(state, exchange));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /**
     * Serves the paths under the given one with another service's handler (see PictureService).
     */
    public void addContext(String path, HttpHandler handler)
    {
        server.createContext(path, handler);
    }

    private void serveOrganisation(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if ("55".equals(query.get("jump")))
        {
            takeFeedback(exchange, query);
            return;
        }
        if ("41".equals(query.get("jump")))
        {
            serveReports(exchange, query);
            return;
        }
        if ("3".equals(query.get("jump")))
        {
            bindMobile(exchange, query);
            return;
        }
        if ("28".equals(query.get("jump")) && "15".equals(query.get("filetype")))
        {
            serveApps(exchange, query);
            return;
        }
        byte[] file = null;
        int status = 404;
        if ("28".equals(query.get("jump")) && query.containsKey("device"))
        {
            serveOrgFile(exchange, query);
            return;
        }
        if ("28".equals(query.get("jump")))
        {
            status = 403;
            if (state.find("orgmember", String.valueOf(query.get("uin"))) != null)
            {
                file = "2".equals(query.get("filetype")) ? departments() : "3".equals(query.get("filetype")) ? members() : null;
            }
        }
        if (file != null)
        {
            file = new Cryptor().encrypt(gzip(file), ParserBase.s_strKey);
            status = 200;
        }
        answer(exchange, status, file);
    }

    /** The key OrgModel decrypts the organisation's department and member files with. */
    private static final byte[] ORG_FILE_KEY = "TEA_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
    private static final int LICENSE_FILE_MARK = 0x89abcdef;

    /**
     * An organisation file for the newer generation's client, by filetype: 1 the licences, 2 the
     * departments, 3 the members.
     */
    private void serveOrgFile(HttpExchange exchange, Map<String, String> query) throws IOException
    {
        String type = query.get("filetype");
        byte[] file = null;
        if (signedIn(query) && state.find("orgmember", query.get("clientuin")) != null)
        {
            if ("1".equals(type))
            {
                file = gzip(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(LICENSE_FILE_MARK).putInt(16).putInt(0).putInt(0).array());
            } else if ("2".equals(type) || "3".equals(type))
            {
                file = new Cryptor().encrypt(gzip("2".equals(type) ? departments() : members()), ORG_FILE_KEY);
            }
        }
        if (file != null)
        {
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=org_" + type + "_" + query.get("uin"));
        }
        answerOrRefuse(exchange, file);
    }

    /**
     * The page that binds a mobile number to the account named by clientuin: a form for the number,
     * sent back to this page (m). The number becomes the account's mobile in the organisation, and
     * the page goes on to setMobileSuccess with it, where the client's page closes; an account
     * whose ckey is not its web ticket goes to setMobileError.
     */
    private void bindMobile(HttpExchange exchange, Map<String, String> query) throws IOException
    {
        String uin = query.get("clientuin");
        String mobile = query.get("m");
        if (!signedIn(query))
        {
            exchange.getResponseHeaders().add("Location", "/hrtx_mobile?setMobileError");
            answer(exchange, 302, null);
            return;
        }
        if (mobile != null)
        {
            String[] member = state.find("orgmember", uin);
            if (member != null)
            {
                state.replace("orgmember", record -> record[0].equals(uin), member[0], member[1], member[2], member[3], mobile);
            }
            exchange.getResponseHeaders().add("Location", "/hrtx_mobile?setMobileSuccess&m=" + mobile);
            answer(exchange, 302, null);
            return;
        }
        StringBuilder form = new StringBuilder("<html><body><form action=\"").append(exchange.getRequestURI().getPath()).append("\">");
        for (String name : new String[] {"jump", "clientuin", "ckey"})
        {
            form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(query.get(name)).append("\">");
        }
        form.append("<input type=\"tel\" name=\"m\"><input type=\"submit\" value=\"OK\"></form></body></html>");
        byte[] page = form.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        answer(exchange, 200, page);
    }

    /** Whether ckey is the web ticket that the account named by clientuin signed in with. */
    private boolean signedIn(Map<String, String> query)
    {
        return LoginService.hasTicket(state, query.get("clientuin"), "stwxweb", query.get("ckey"));
    }

    private void serveReports(HttpExchange exchange, Map<String, String> query) throws IOException
    {
        String[] corp = state.find("corpaccount", String.valueOf(query.get("clientuin")));
        byte[] answer = null;
        if (signedIn(query) && corp != null)
        {
            JSONArray reports = new JSONArray();
            try
            {
                for (String[] report : state.all("report"))
                {
                    if (report[0].equals(corp[1]))
                    {
                        reports.put(new JSONObject().put("title", report[1]).put("summary", report[2]).put("content", report[3])
                                .put("url", report[4]).put("date", query.get("date")).put("time", System.currentTimeMillis() / 1000));
                    }
                }
            }
            catch (JSONException e)
            {
                throw new IOException(e);
            }
            answer = reports.toString().getBytes(StandardCharsets.UTF_8);
        }
        answerOrRefuse(exchange, answer);
    }

    /**
     * The apps of the company of the account named by clientuin (its corpaccount record), all of
     * them whatever the asked timestamp, as the client replaces its list with the answer:
     * {"Apps":{"Timestamp" (the latest update of the company's apps), "Result", "Err_msg", "App":
     * [{"pluginAppID", "pluginName", "pluginIcon", "pluginURL"}]}}; refused (403) when ckey is not
     * the account's web ticket.
     */
    private void serveApps(HttpExchange exchange, Map<String, String> query) throws IOException
    {
        String[] corp = state.find("corpaccount", String.valueOf(query.get("clientuin")));
        byte[] answer = null;
        if (signedIn(query) && corp != null)
        {
            JSONArray apps = new JSONArray();
            long timestamp = 0;
            try
            {
                for (String[] app : state.all("corpapp"))
                {
                    if (app[0].equals(corp[1]))
                    {
                        apps.put(new JSONObject().put("pluginAppID", Long.parseLong(app[1])).put("pluginName", app[2])
                                .put("pluginIcon", app[3]).put("pluginURL", app[4]));
                        timestamp = Math.max(timestamp, Long.parseLong(app[5]));
                    }
                }
                answer = new JSONObject().put("Apps", new JSONObject().put("Timestamp", timestamp).put("Result", 0)
                        .put("Err_msg", "").put("App", apps)).toString().getBytes(StandardCharsets.UTF_8);
            }
            catch (JSONException e)
            {
                throw new IOException(e);
            }
        }
        answerOrRefuse(exchange, answer);
    }

    /** Sends the answer, or refuses (403) when there is none. */
    private static void answerOrRefuse(HttpExchange exchange, byte[] answer) throws IOException
    {
        answer(exchange, answer == null ? 403 : 200, answer);
    }

    /** Sends the status and the body, when there is one, and ends the exchange. */
    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            if (body != null)
            {
                out.write(body);
            }
        }
    }

    private void takeFeedback(HttpExchange exchange, Map<String, String> query) throws IOException
    {
        String uin = query.get("clientuin");
        boolean known = signedIn(query);
        if (known)
        {
            state.add("feedback", uin, query.get("kfuin"), query.get("text"), query.get("info"));
        }
        answer(exchange, 200, ("{\"code\":\"" + (known ? 0 : 1) + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String rawQuery)
    {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
        {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Writes the fields of one record as one item of a list. */
    private interface Item
    {
        void write(CodedOutputStream out, String[] record) throws IOException;
    }

    /**
     * A DeptListProto or UserListProto: timestamp 1, num and an item (field 3) of each record.
     */
    private static byte[] list(List<String[]> records, Item item) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, 1);
        out.writeInt32(2, records.size());
        for (String[] record : records)
        {
            ByteArrayOutputStream itemBytes = new ByteArrayOutputStream();
            CodedOutputStream itemOut = CodedOutputStream.newInstance(itemBytes);
            item.write(itemOut, record);
            itemOut.flush();
            out.writeBytes(3, ByteString.copyFrom(itemBytes.toByteArray()));
        }
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Each orgdept record, with the departments under it (oids) and the members in it (uids).
     */
    private byte[] departments() throws IOException
    {
        return list(state.all("orgdept"), (out, department) ->
        {
            out.writeInt32(1, Integer.parseInt(department[0]));
            out.writeInt32(2, Integer.parseInt(department[1]));
            for (String[] child : state.all("orgdept"))
            {
                if (child[1].equals(department[0]))
                {
                    out.writeInt32(5, Integer.parseInt(child[0]));
                }
            }
            for (String[] member : state.all("orgmember"))
            {
                if (member[1].equals(department[0]))
                {
                    out.writeInt32(6, Integer.parseInt(member[0]));
                }
            }
            out.writeString(7, department[2]);
        });
    }

    /**
     * Each orgmember record: uin, mobile, name, its department (pid) and job.
     */
    private byte[] members() throws IOException
    {
        return list(state.all("orgmember"), (out, member) ->
        {
            out.writeInt32(1, Integer.parseInt(member[0]));
            out.writeString(3, member[4]);
            out.writeString(4, member[2]);
            out.writeInt32(7, Integer.parseInt(member[1]));
            out.writeString(9, member[3]);
        });
    }

    private static byte[] gzip(byte[] data) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes))
        {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
