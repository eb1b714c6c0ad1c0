/*
 * Base for the protobuf parsers. decodeAndParse decrypts a packet with the shared static key,
 * gunzips the result and hands the plain bytes to the subclass's parseContent.
 */
package com.tencent.hrtx.proto;

import com.tencent.qphone.base.util.QLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

/**
 * class: ParserBase.java, for decrypt and uncompress.
 *
 */
public abstract class ParserBase
{
    public static byte[] s_strKey = (new String("REPLACE_WITH_DECRYPTION_KEY")).getBytes();
    
    private String tag;

    protected abstract void parseContent(byte[] content);

    public ParserBase()
    {
        // Using the runtime class name makes log lines name the concrete parser, such as
        // BasicInfoParser.
        tag = this.getClass().getSimpleName();
    }

    public final void decodeAndParse(byte[] packet)
    {
        if(packet != null)
        {
            Decode decode = new Decode();
            // A null or empty packet is skipped here without any log entry.
            if (decode.decrypt(packet, s_strKey))
            {
                ByteArrayInputStream bais = new ByteArrayInputStream(decode.getData());
                byte[] buffer = null;
                try
                {
                    buffer = inputStream2Byte(new GZIPInputStream(
                            new BufferedInputStream(bais)));
                    parseContent(buffer);
                } catch (IOException e)
                {
                    // A gzip or read error is logged and swallowed, so parseContent is not called
                    // and the subclass keeps its earlier results.
                    QLog.e(tag, "error " + e.toString());
                    e.printStackTrace();
                }

            }
        }
    }

    private static byte[] inputStream2Byte(InputStream in) throws IOException
    {
        return IOUtils.toByteArray(in);
    }
}
