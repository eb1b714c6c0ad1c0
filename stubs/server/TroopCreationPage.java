/*
 * Part of the stand-in back end (see BackEnd): the troop-creation page of its web server, which the
 * client's troop creation screen (TroopSeedActivity) opens signed with the account's web ticket
 * (/qun_create4mobile?clientkey=...&clientuin=...). It is a form that takes the new troop's name
 * (gn) and goes with it to /create_group, the link on which the screen has the back end create the
 * troop (friendlist.createTroop, see ContactService); it says that the name is needed, as the back
 * end refuses a troop without one.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TroopCreationPage
{
    private static final byte[] PAGE = ("<html><head><meta charset=\"utf-8\"></head><body><form action=\"/create_group\">"
            + "<p>群名称（必填）</p><input type=\"text\" name=\"gn\" required><input type=\"submit\" value=\"OK\"></form></body></html>")
            .getBytes(StandardCharsets.UTF_8);

    /** Serves the page (/qun_create4mobile, see WebServer.start). */
    static void serve(HttpExchange exchange) throws IOException
    {
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        WebServer.answer(exchange, 200, PAGE);
    }
}
