/*
 * Turns a struct message's UTF-8 bytes into an AbsShareMsg by walking every start tag with a pull
 * parser. It copies the msg tag's brief and url, the picture's cover and the text of title and
 * summary. It answers null unless a msg tag was found and parsing ended without an exception.
 */
package com.tencent.mobileqq.structmsg;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads struct messages: a document whose root, msg, has the brief and url attributes and an item
 * with a picture (cover attribute), a title and a summary.
 */
public class StructMsgFactory
{
    /**
     * @param flag 0: the bytes are the document's UTF-8 text
     * @return the message, or null when the bytes are no such document
     */
    public static AbsStructMsg createStructMsg(byte[] data, int flag)
    {
        // Any flag but 0 is refused outright, before the bytes are decoded.
        if (data == null || flag != 0)
        {
            return null;
        }
        AbsShareMsg msg = new AbsShareMsg();
        // The raw text is kept on the message as well as being parsed.
        msg.xml = new String(data, StandardCharsets.UTF_8);
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(msg.xml));
            boolean root = false;
            // Tags are matched at any depth, and a later tag of the same name overwrites an
            // earlier one's value.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event != XmlPullParser.START_TAG)
                {
                    continue;
                }
                String name = parser.getName();
                if ("msg".equals(name))
                {
                    root = true;
                    msg.mMsgBrief = parser.getAttributeValue(null, "brief");
                    msg.url = parser.getAttributeValue(null, "url");
                } else if ("picture".equals(name))
                {
                    msg.cover = parser.getAttributeValue(null, "cover");
                } else if ("title".equals(name))
                {
                    // nextText throws when the element holds child tags, and the catch below then
                    // turns the whole result into null.
                    msg.title = parser.nextText();
                } else if ("summary".equals(name))
                {
                    msg.summary = parser.nextText();
                }
            }
            return root ? msg : null;
        } catch (Exception e)
        {
            return null;
        }
    }
}
