/*
 * Holds a text value for tags 131 to 160 and caches its encoded bytes, so the length field always
 * equals the byte count of the cached encoding, not the character count. Every constructor funnels
 * into the five-argument one, which defaults to UTF-8 when no charset is given, and encodeValue
 * returns the cached bytes.
 */
package com.tencent.ep.tlv;

import java.io.UnsupportedEncodingException;

public class StringTlv extends BaseTlv
{
    private String text;
    private String charset;
    private byte[] encodedBytes;
    
    public StringTlv(int tag, String text)
    {
        this((short)tag, 0, text, "UTF-8");
    }
    
    public StringTlv(int tag, String text, String charset)
    {
        this((short)tag, 0, text, charset);
    }
    
    public StringTlv(int tag, int length, String text)
    {
        this((short) tag, length, text, "UTF-8");
    }

    public StringTlv(short tag, int length, String text)
    {
        this(tag, length, text, "UTF-8");
    }

    public StringTlv(short tag, int length, String text, String charset)
    {
        super(tag, length);
        
        checkRange(tag, 131, 160, StringTlv.class.getSimpleName());
        
        this.text = text;
        // The charset must be stored before toBytes runs, because toBytes reads this field.
        this.charset = charset;
        this.encodedBytes = toBytes(text);
        // The length argument is overwritten here: for example "é" in UTF-8 gives length 2, not 1.
        this.length = this.encodedBytes.length;
    }
    
    /**
     * @return the text
     */
    public String getText()
    {
        return text;
    }

    public String getString()
    {
        return text;
    }

    public String getValue()
    {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text)
    {
        this.text = text;
        this.encodedBytes = toBytes(text);
        this.length = this.encodedBytes.length;
    }

    /**
     * @return the charset
     */
    public String getCharset()
    {
        return charset;
    }

    /**
     * @param charset the charset to set
     */
    public void setCharset(String charset)
    {
        // Only the name changes; the cached bytes and length are re-encoded with it on the next
        // setText.
        this.charset = charset;
    }

    @Override
    public byte[] encodeValue()
    {
        return this.encodedBytes;
    }
    
    private byte[] toBytes(String msg)
    {
        byte[] bytes;
        try
        {
            bytes = msg.getBytes(this.charset);
        } catch (UnsupportedEncodingException e)
        {
            // An unknown charset name falls back to the platform default charset instead of
            // failing.
            bytes = msg.getBytes();
        }
        return bytes;
    }
}
