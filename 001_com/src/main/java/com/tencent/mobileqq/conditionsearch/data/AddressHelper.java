/*
 * Pulls through the XML once, keeping a stack of the places still open. Each start tag with a Code
 * attribute becomes a place. It is filed under the place on top of the stack, or among the
 * countries when none is open, and then pushed. Closing tags below the root pop the stack. A
 * failure to open or parse the file is logged and gives null.
 */
package com.tencent.mobileqq.conditionsearch.data;

import android.util.Xml;

import com.tencent.common.app.AppInterface;
import com.tencent.qphone.base.util.QLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads the region table: nested elements, each place one with its Name and Code, in the country
 * it lies in (CountryRegion, State, City, Region).
 */
public class AddressHelper
{
    /** The table in the file, or null when it cannot be read. */
    public static AddressData parseAddressFile(AppInterface app, File file)
    {
        AddressData data = new AddressData();
        Deque<BaseAddress> open = new ArrayDeque<BaseAddress>();
        try (InputStream in = new FileInputStream(file))
        {
            XmlPullParser parser = Xml.newPullParser();
            // The stream is decoded as UTF-8.
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                // Only start tags that carry a Code attribute make places; every other event
                // yields null here.
                String code = parser.getEventType() == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "Code") : null;
                if (code != null)
                {
                    BaseAddress place = new BaseAddress(code, parser.getAttributeValue(null, "Name"));
                    (open.isEmpty() ? data.countries : open.peek().addressMap).put(code, place);
                    open.push(place);
                } else if (event == XmlPullParser.END_TAG && parser.getDepth() > 1)
                {
                    open.pop();
                }
            }
            // Reached only when the document ended without an exception.
            return data;
        } catch (Exception e)
        {
            // The log names the file and the exception, and the caller gets null.
            QLog.e("AddressHelper", 1, "unreadable " + file, e);
            return null;
        }
    }
}
