/*
 * Holds one status as an action, its object and a list of texts, and turns it to and from
 * newline-joined UTF-8 bytes. parseFrom and toBytes undo each other, except that a null and an
 * empty action or object both read back as null.
 */
package com.tencent.mobileqq.richstatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A rich status: what the account is doing (an action and its object) and what it says. As bytes
 * it is its parts in UTF-8, one a line: the action, its object, then the texts.
 */
public class RichStatus
{
    public String actionText;
    public String dataText;
    public ArrayList<String> textList = new ArrayList<String>();

    public RichStatus(String text)
    {
        // A new status always starts with one empty text, so a parsed status of one or two lines
        // keeps that single empty text.
        textList.add(text == null ? "" : text);
    }

    public static RichStatus parseFrom(byte[] bytes)
    {
        // The limit of -1 keeps trailing empty lines: "walk\npark\nhi\n" gives action walk, object
        // park, and the texts hi and an empty one.
        String[] parts = new String(bytes, StandardCharsets.UTF_8).split("\n", -1);
        RichStatus status = new RichStatus(null);
        status.actionText = parts[0].isEmpty() ? null : parts[0];
        status.dataText = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null;
        status.textList = parts.length > 2 ? new ArrayList<String>(Arrays.asList(parts).subList(2, parts.length)) : status.textList;
        return status;
    }

    public byte[] toBytes()
    {
        StringBuilder text = new StringBuilder(actionText == null ? "" : actionText).append('\n').append(dataText == null ? "" : dataText);
        for (String part : textList)
        {
            // A text that holds a newline comes back from parseFrom as two texts.
            text.append('\n').append(part);
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }
}
