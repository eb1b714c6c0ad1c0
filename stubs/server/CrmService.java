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
 * The CRM commands (cmd0x3ad ReqBody and RspBody: 1 sub-command, the body under the sub-command's
 * field) are the customer service of the asking account's company (its corpaccount record):
 * CrmService.3 a customer's record (crmcustomer: the tags he carries; result 1 for one the
 * company has not), CrmService.7 adds (1) or removes (2) tags of a customer, CrmService.6 a page
 * of the company's tags (crmtag), CrmService.27 those changed since a time, CrmService.9 passes a
 * customer's chat to a colleague of the company (crmsession).
 * The customer service's troops (cmd0x3f6: ReqBody and RspBody bodies under field 3 for making one,
 * 4 for inviting): qidianservice.135 makes a troop of the account's with the name asked
 * (CsCreateGroupReqBody 13; the reply's 2 owner, 3 uin, 4 code), qidianservice.269 puts the
 * invited accounts (InviteMemeberIntoGroupReqBody 5) into the troop of the code (2) and tells them
 * as friendlist.inviteTroopMembers does; result 1 when the account is not in it.
 */
package server;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrmService implements BackEnd.Service
{
    /** The field of a CRM sub-command's body, in its request and in its reply. */
    private static final Map<Integer, Integer> CRM_BODIES = Map.of(3, 4, 6, 7, 7, 10006, 9, 10, 27, 26);

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        State state = backEnd.state;
        Message reply = new Message();
        // the payload is read as this service's protobuf only for its own commands
        switch (command)
        {
            case "BigData.0x6ff_511":
                Map<Integer, List<Object>> request = read(payload);
                fastReplies(state, account, (int) number(request, 1), (int) number(request, 2), reply);
                break;
            case "CrmService.3":
            case "CrmService.6":
            case "CrmService.7":
            case "CrmService.9":
            case "CrmService.27":
                String[] corp = state.find("corpaccount", account);
                if (corp == null)
                {
                    return new BackEnd.Reply(BackEnd.FAIL, null);
                }
                int subCmd = Integer.parseInt(command.substring(command.indexOf('.') + 1));
                crm(state, corp[1], subCmd, message(read(payload), CRM_BODIES.get(subCmd)), reply.number(1, subCmd));
                break;
            case "qidianservice.135":
                reply.message(3, createTroop(state, account, message(read(payload), 3)));
                break;
            case "qidianservice.269":
                reply.message(4, invite(backEnd, account, message(read(payload), 4)));
                break;
            default:
                return null;
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, reply.bytes());
    }

    /** A troop of the account's with the name asked (its uin and code the next free number). */
    private static Message createTroop(State state, String account, Map<Integer, List<Object>> request) throws IOException
    {
        long uin = Long.parseLong(ContactService.createTroop(state, account, text(request, 13)));
        return new Message().message(1, retInfo(0)).number(2, Long.parseLong(account)).number(3, uin).number(4, uin);
    }

    /** Puts the members asked into the troop, as friendlist.inviteTroopMembers does. */
    private static Message invite(BackEnd backEnd, String account, Map<Integer, List<Object>> request) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        long troop = number(request, 2);
        out.writeUTF(String.valueOf(troop));
        for (Object member : request.getOrDefault(5, new ArrayList<Object>()))
        {
            out.writeUTF(String.valueOf(number(read(((ByteString) member).toByteArray()), 1)));
        }
        BackEnd.Reply added = new MemberService().answer(backEnd, "friendlist.inviteTroopMembers", account, bytes.toByteArray());
        return new Message().message(1, retInfo(added.code == BackEnd.SUCCESS ? 0 : 1)).number(2, troop);
    }

    /**
     * A CRM sub-command of the company's customer service; the reply's body is under the field
     * that the sub-command's request body has.
     */
    private static void crm(State state, String corp, int subCmd, Map<Integer, List<Object>> request, Message reply) throws IOException
    {
        Message body = new Message();
        if (subCmd == 3)
        {
            String[] customer = customer(state, corp, String.valueOf(number(request, 1)));
            body.message(1, retInfo(customer == null ? 1 : 0));
            if (customer != null)
            {
                Message user = new Message().number(1, Long.parseLong(customer[1])).number(3, Long.parseLong(corp));
                for (String tag : tags(customer))
                {
                    user.number(25, Long.parseLong(tag));
                }
                body.message(2, user);
            }
            reply.message(CRM_BODIES.get(subCmd), body);
        } else if (subCmd == 7)
        {
            String uin = String.valueOf(number(request, 1));
            String[] customer = customer(state, corp, uin);
            body.message(1, retInfo(customer == null ? 1 : 0));
            if (customer != null)
            {
                List<String> tags = tags(customer);
                for (Object modify : request.getOrDefault(2, new ArrayList<Object>()))
                {
                    Map<Integer, List<Object>> change = read(((ByteString) modify).toByteArray());
                    String tag = String.valueOf(number(change, 2));
                    tags.remove(tag);
                    if (number(change, 1) == 1)
                    {
                        tags.add(tag);
                    }
                }
                state.remove("crmcustomer", customer);
                state.add("crmcustomer", corp, uin, String.join(",", tags));
            }
            reply.message(CRM_BODIES.get(subCmd), body);
        } else if (subCmd == 9)
        {
            // the customer's chat goes to a colleague of the same company
            String colleague = String.valueOf(number(request, 3));
            String[] other = state.find("corpaccount", colleague);
            String customer = String.valueOf(number(request, 1));
            boolean switched = other != null && other[1].equals(corp) && customer(state, corp, customer) != null;
            if (switched)
            {
                state.remove("crmsession", corp, customer);
                state.add("crmsession", corp, customer, colleague);
            }
            reply.message(CRM_BODIES.get(subCmd), body.message(1, retInfo(switched ? 0 : 1)));
        } else
        {
            // 6: a page of all the tags; 27: those changed since the time asked
            int since = (int) number(request, 1);
            int begin = subCmd == 6 ? (int) number(request, 2) : 0;
            int count = subCmd == 6 ? (int) number(request, 3) : Integer.MAX_VALUE;
            List<String[]> tags = new ArrayList<String[]>();
            for (String[] tag : ContactService.records(state, "crmtag", corp))
            {
                if (Long.parseLong(tag[3]) > since)
                {
                    tags.add(tag);
                }
            }
            body.message(1, retInfo(0));
            for (String[] tag : tags.subList(Math.min(begin, tags.size()), (int) Math.min((long) begin + count, tags.size())))
            {
                body.message(2, new Message().number(1, Long.parseLong(tag[1])).text(2, tag[2]).number(4, Long.parseLong(tag[3])));
            }
            reply.message(CRM_BODIES.get(subCmd), body.number(3, tags.size()));
        }
    }

    private static Message retInfo(int code) throws IOException
    {
        return new Message().number(1, code);
    }

    /** The company's customer record of the uin: company, customer, tag ids (comma-separated). */
    private static String[] customer(State state, String corp, String uin)
    {
        for (String[] customer : ContactService.records(state, "crmcustomer", corp))
        {
            if (customer[1].equals(uin))
            {
                return customer;
            }
        }
        return null;
    }

    private static List<String> tags(String[] customer)
    {
        List<String> tags = new ArrayList<String>();
        for (String tag : customer[2].split(","))
        {
            if (!tag.isEmpty())
            {
                tags.add(tag);
            }
        }
        return tags;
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
