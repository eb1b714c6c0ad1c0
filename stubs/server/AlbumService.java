/*
 * Part of the stand-in back end (see BackEnd): the accounts' faces and album photos, on the web
 * server (WebServer, which it adds its paths to). POST /portrait/{uin} takes the account's face
 * (the body, a picture) and answers "ok". POST /album/{uin} takes a photo of the account's album
 * and answers its file key in upper-case hex, which joins the album's keys on the account's card
 * (the card record's seventh field, ',' between them; see CardService). GET /photo/{key}/{side}
 * serves the photo whose file key (not in hex) is given, whatever the side asked for.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlbumService
{
    private final State state;
    private final Map<String, byte[]> faces = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();

    public AlbumService(State state, WebServer webServer)
    {
        this.state = state;
        webServer.addContext("/portrait/", exchange -> take(exchange, false));
        webServer.addContext("/album/", exchange -> take(exchange, true));
        webServer.addContext("/photo/", this::servePhoto);
    }

    private void take(HttpExchange exchange, boolean album) throws IOException
    {
        String uin = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        byte[] picture = exchange.getRequestBody().readAllBytes();
        if (state.find("account", uin) == null || picture.length == 0)
        {
            WebServer.answer(exchange, 403, null);
            return;
        }
        if (!album)
        {
            faces.put(uin, picture);
            WebServer.answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String fileKey = "photo" + (photos.size() + 1);
        photos.put(fileKey, picture);
        String key = String.format("%X", new BigInteger(1, fileKey.getBytes(StandardCharsets.ISO_8859_1)));
        CardService.changeCard(state, uin, fields -> fields[6] = fields[6].isEmpty() ? key : fields[6] + "," + key);
        WebServer.answer(exchange, 200, key.getBytes(StandardCharsets.UTF_8));
    }

    private void servePhoto(HttpExchange exchange) throws IOException
    {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] photo = path.length > 2 ? photos.get(path[2]) : null;
        WebServer.answer(exchange, photo == null ? 404 : 200, photo);
    }
}
