/*
 * Part of the stand-in back end's web server (see WebServer): the pages of the QR scanner.
 * /cgi-bin/check_orientation?product=P answers 1 when the camera of the device product P needs the
 * scanner in landscape (a landscapedevice record), else 0.
 * /cgi-bin/result?r=TEXT is the page that shows a scanned text.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class QRPages
{
    private final State state;

    public QRPages(State state)
    {
        this.state = state;
    }

    public void serve(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = WebServer.query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/cgi-bin/check_orientation"))
        {
            answer = state.find("landscapedevice", String.valueOf(query.get("product"))) != null ? "1" : "0";
        } else if (path.equals("/cgi-bin/result"))
        {
            String text = String.valueOf(query.get("r")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            answer = "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
        } else
        {
            WebServer.answer(exchange, 404, null);
            return;
        }
        WebServer.answer(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }
}
