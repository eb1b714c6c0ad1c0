/*
 * Part of the stand-in back end (see BackEnd): the download site of the enterprise client's
 * package, on its web server. /m/com.tencent.bmqq.apk is the package of the latest version (the
 * hrtxversion record that MobileHRTX.getlatestversion names): a zip that holds that version as
 * assets/version. A request with "Range: bytes=N-" gets the package from byte N (206), as an
 * interrupted download goes on. /m/download.html, where the home screen's new-version dialog
 * leads, is a page with a link to that package. Another name under /m/ is not found (404).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpgradeService
{
    public static final String PACKAGE_PATH = "/m/com.tencent.bmqq.apk";
    public static final String PAGE_PATH = "/m/download.html";

    private final State state;

    public UpgradeService(State state, WebServer webServer)
    {
        this.state = state;
        webServer.addContext("/m/", this::servePackage);
    }

    /** The package of the latest version. */
    public byte[] latestPackage() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes))
        {
            ZipEntry version = new ZipEntry("assets/version");
            version.setTime(0L);
            zip.putNextEntry(version);
            zip.write(state.all("hrtxversion").get(0)[0].getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void servePackage(HttpExchange exchange) throws IOException
    {
        byte[] body = null;
        int status = 404;
        if (PACKAGE_PATH.equals(exchange.getRequestURI().getPath()))
        {
            body = latestPackage();
            status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null || !range.matches("bytes=\\d+-") ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > 0)
            {
                body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                status = 206;
            }
        } else if (PAGE_PATH.equals(exchange.getRequestURI().getPath()))
        {
            String version = state.all("hrtxversion").get(0)[0];
            body = ("<html><head><meta charset=\"utf-8\"></head><body><a href=\"" + PACKAGE_PATH + "\">下载 " + version + "</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            status = 200;
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        }
        WebServer.answer(exchange, status, body == null || body.length == 0 ? null : body);
    }
}
