/*
 * Part of the stand-in back end (see BackEnd): the customer service of an enterprise account, in
 * protobuf messages (read and written here by field number with protobuf-java's coded streams).
 * BigData.0x6ff_511 (subcmd0x511 ReqBody: 1 sub-command, 2 id) answers the account's fast replies
 * (RspBody: 1 sub-command, 2 result, 3 texts, 4 groups, 5 picture-texts) from its replytext,
 * replypicgroup and replypic records: sub-command 1 the texts as XML (group elements with a name
 * and item elements), 2 the picture-text groups (1 id, 2 name, 3 created, 4 modified) and the
 * picture-texts in short (1 id, 2 group, 5 updated, 6 title, 7 picture), 3 the
 * picture-text of the id with its content (9, a struct message's XML); result 1 for an id the
 * account has not.
 */
package server;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrmService implements BackEnd.Service
{
    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        State state = backEnd.state;
        Map<Integer, List<Object>> request = read(payload);
        Message reply = new Message();
        switch (command)
        {
            case "BigData.0x6ff_511":
                fastReplies(state, account, (int) number(request, 1), (int) number(request, 2), reply);
                break;
            default:
                return null;
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, reply.bytes());
    }

    private static void fastReplies(State state, String account, int subCmd, int id, Message reply) throws IOException
    {
        reply.number(1, subCmd);
        if (subCmd == 1)
        {
            Map<String, StringBuilder> groups = new LinkedHashMap<String, StringBuilder>();
            for (String[] text : ContactService.records(state, "replytext", account))
            {
                StringBuilder items = groups.computeIfAbsent(text[1], name -> new StringBuilder());
                items.append("<item>").append(escape(text[2])).append("</item>");
            }
            StringBuilder xml = new StringBuilder("<groups>");
            for (Map.Entry<String, StringBuilder> group : groups.entrySet())
            {
                xml.append("<group name=\"").append(escape(group.getKey())).append("\">").append(group.getValue()).append("</group>");
            }
            reply.number(2, 0).text(3, xml.append("</groups>").toString());
        } else if (subCmd == 2)
        {
            reply.number(2, 0);
            for (String[] group : ContactService.records(state, "replypicgroup", account))
            {
                reply.message(4, new Message().number(1, Long.parseLong(group[1])).text(2, group[2])
                        .number(3, Long.parseLong(group[3])).number(4, Long.parseLong(group[4])));
            }
            for (String[] picText : ContactService.records(state, "replypic", account))
            {
                reply.message(5, picText(picText, false));
            }
        } else
        {
            for (String[] picText : ContactService.records(state, "replypic", account))
            {
                if (picText[1].equals(String.valueOf(id)))
                {
                    reply.number(2, 0).message(5, picText(picText, true));
                    return;
                }
            }
            reply.number(2, 1);
        }
    }

    /** A replypic record: owner, id, group, updated, title, picture, content. */
    private static Message picText(String[] record, boolean withContent) throws IOException
    {
        Message msg = new Message().number(1, Long.parseLong(record[1])).number(2, Long.parseLong(record[2]))
                .number(5, Long.parseLong(record[3])).text(6, record[4]).text(7, record[5]);
        return withContent ? msg.text(9, record[6]) : msg;
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The fields of a message by number: varints as Long, length-delimited ones as ByteString.
     */
    static Map<Integer, List<Object>> read(byte[] bytes) throws IOException
    {
        Map<Integer, List<Object>> fields = new HashMap<Integer, List<Object>>();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        int tag;
        while ((tag = in.readTag()) != 0)
        {
            Object value;
            if ((tag & 7) == WireFormat.WIRETYPE_VARINT)
            {
                value = in.readUInt64();
            } else if ((tag & 7) == WireFormat.WIRETYPE_LENGTH_DELIMITED)
            {
                value = in.readBytes();
            } else
            {
                in.skipField(tag);
                continue;
            }
            fields.computeIfAbsent(WireFormat.getTagFieldNumber(tag), number -> new ArrayList<Object>()).add(value);
        }
        return fields;
    }

    static long number(Map<Integer, List<Object>> fields, int number)
    {
        List<Object> values = fields.get(number);
        return values == null ? 0 : (Long) values.get(0);
    }

    static String text(Map<Integer, List<Object>> fields, int number)
    {
        List<Object> values = fields.get(number);
        return values == null ? "" : ((ByteString) values.get(0)).toStringUtf8();
    }

    static Map<Integer, List<Object>> message(Map<Integer, List<Object>> fields, int number) throws IOException
    {
        List<Object> values = fields.get(number);
        return read(values == null ? new byte[0] : ((ByteString) values.get(0)).toByteArray());
    }

    /** A message being written, field by field. */
    static class Message
    {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final CodedOutputStream out = CodedOutputStream.newInstance(bytes);

        Message number(int number, long value) throws IOException
        {
            out.writeUInt64(number, value);
            return this;
        }

        Message text(int number, String value) throws IOException
        {
            out.writeString(number, value);
            return this;
        }

        Message message(int number, Message value) throws IOException
        {
            out.writeBytes(number, ByteString.copyFrom(value.bytes()));
            return this;
        }

        byte[] bytes() throws IOException
        {
            out.flush();
            return bytes.toByteArray();
        }
    }
}
