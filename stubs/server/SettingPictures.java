/*
 * Part of the stand-in back end (see BackEnd): the pictures that the chat and card settings
 * download from its web server, from the chatbackground records (id, colour as RRGGBB) and the
 * cardcover records (index, colour) of its state.
 * /chatbg/config.json answers the chat backgrounds' list: {"version": the number of backgrounds,
 *   "pics": [{"id", "url"}, ...]}, each url the picture's path on this server.
 * /chatbg/<id>.png answers a chat background: a PNG of its colour.
 * /cardcover/cardcover<index>/<side> answers a card cover (its file key, then the side the client
 *   asks for): a PNG of its colour, that side square.
 * An unknown picture is 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPictures
{
    private static final String PATH = "/chatbg/";
    private static final String COVER_PATH = "/cardcover/cardcover";
    /** The side of a background picture, in pixels. */
    private static final int SIZE = 96;

    private final State state;

    public SettingPictures(State state, WebServer webServer)
    {
        this.state = state;
        webServer.addContext(PATH, this::serve);
        webServer.addContext(COVER_PATH, this::serveCover);
    }

    private void serveCover(HttpExchange exchange) throws IOException
    {
        String[] keyAndSide = exchange.getRequestURI().getPath().substring(COVER_PATH.length()).split("/");
        String[] cover = keyAndSide.length == 2 ? state.find("cardcover", keyAndSide[0]) : null;
        send(exchange, cover == null ? null : png(Integer.parseInt(cover[1], 16), Math.min(Integer.parseInt(keyAndSide[1]), 1024)));
    }

    private void serve(HttpExchange exchange) throws IOException
    {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] body;
        try
        {
            body = "config.json".equals(name) ? list() : picture(name);
        } catch (JSONException e)
        {
            throw new IOException(e);
        }
        send(exchange, body);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException
    {
        WebServer.answer(exchange, body == null ? 404 : 200, body);
    }

    private byte[] list() throws JSONException
    {
        List<String[]> backgrounds = state.all("chatbackground");
        JSONArray pics = new JSONArray();
        for (String[] background : backgrounds)
        {
            pics.put(new JSONObject().put("id", background[0]).put("url", PATH + background[0] + ".png"));
        }
        return new JSONObject().put("version", backgrounds.size()).put("pics", pics).toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] picture(String name) throws IOException
    {
        String[] background = name.endsWith(".png") ? state.find("chatbackground", name.substring(0, name.length() - 4)) : null;
        return background == null ? null : png(Integer.parseInt(background[1], 16), SIZE);
    }

    /**
     * A square PNG of the colour.
     */
    private static byte[] png(int rgb, int size) throws IOException
    {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream rows = new DeflaterOutputStream(pixels))
        {
            for (int y = 0; y < size; y++)
            {
                rows.write(0);
                for (int x = 0; x < size; x++)
                {
                    rows.write(rgb >> 16);
                    rows.write(rgb >> 8);
                    rows.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(size);
        headerOut.writeInt(size);
        headerOut.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException
    {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
