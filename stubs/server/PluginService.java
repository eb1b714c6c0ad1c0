/*
 * Part of the stand-in back end (see BackEnd): the plugin list of the plugin page.
 * ResourceConfig.GetPluginConfig takes the plugin type, a count and each plugin the client has as
 * UTF package name and long version; it answers the "plugin" records the client lacks or holds
 * at an older version: an int count, then per plugin UTF package name, name, description, icon
 * URL and goto URL, long resource id and version, byte whether the user may switch it and byte
 * its default state.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginService implements BackEnd.Service
{
    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!"ResourceConfig.GetPluginConfig".equals(command))
        {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        in.readInt();
        Map<String, Long> held = new HashMap<String, Long>();
        for (int i = in.readInt(); i > 0; i--)
        {
            held.put(in.readUTF(), in.readLong());
        }
        List<String[]> sent = new ArrayList<String[]>();
        for (String[] plugin : backEnd.state.all("plugin"))
        {
            Long version = held.get(plugin[0]);
            if (version == null || version < Long.parseLong(plugin[6]))
            {
                sent.add(plugin);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(sent.size());
        for (String[] plugin : sent)
        {
            for (int i = 0; i < 5; i++)
            {
                out.writeUTF(plugin[i]);
            }
            out.writeLong(Long.parseLong(plugin[5]));
            out.writeLong(Long.parseLong(plugin[6]));
            out.writeByte(Integer.parseInt(plugin[7]));
            out.writeByte(Integer.parseInt(plugin[8]));
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }
}
