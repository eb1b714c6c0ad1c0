/*
 * Scans the message for runs of 5 to 11 digits and replaces each with the result of
 * app.getTroopName for it, leaving the rest of the text as it is.
 */
package com.tencent.mobileqq.util;

import com.tencent.mobileqq.app.QQAppInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of a troop's system message as the list shows it: each troop number in it that the
 * account knows is replaced by the troop's name.
 */
public class TroopSystemMsgUtil
{
    /**
     * The match is greedy: a 12-digit run matches its first 11 digits and the last digit stays.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d{5,11}");

    public static CharSequence dealSystemMessage(String message, QQAppInterface app)
    {
        Matcher matcher = NUMBER.matcher(message);
        StringBuffer text = new StringBuffer();
        while (matcher.find())
        {
            // quoteReplacement keeps any $ and \ in a name literal.
            matcher.appendReplacement(text, Matcher.quoteReplacement(app.getTroopName(matcher.group())));
        }
        matcher.appendTail(text);
        return text;
    }
}
