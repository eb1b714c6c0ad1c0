/*
 * Decodes TLV entries from a MINA IoBuffer. Each entry is a one-byte unsigned tag, a two-byte
 * unsigned length and that many value bytes. The tag's numeric band alone decides which reader
 * builds the BaseTlv through BaseTlv.create. The instance methods read the wrapped buffer with a
 * settable string charset, while the static methods use UTF-8. Both kinds advance the buffer's
 * position as they consume bytes. Nested arrays are decoded by recursing into readTlvs on a copy
 * of the nested bytes.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.BytesUtil;
import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt64;
import com.tencent.ep.util.UInt8;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Read bytes of TLV from buffer(IoBuffer)
 * 
 */
public class TlvReader
{
    private static final String DEFAULT_CHARSET = "UTF-8";
    
    // charset used for decoding text string.
    private String charset = DEFAULT_CHARSET;
    
    /**
     * Shared read cursor: each readTlv call moves its position past the entry it consumed.
     */
    private IoBuffer buffer;
    
    
    public TlvReader(IoBuffer buffer)
    {
        this.buffer = buffer;
    }
    
    /**
     * Charset used to decode string.
     */
    public void setCharset(String charset)
    {
        this.charset = charset;
    }
    
    public String getCharset()
    {
        return this.charset;
    }
    
    public IoBuffer getBuffer()
    {
        return this.buffer;
    }

    /**
     * True while any unread byte remains, even if too few are left to form a whole entry.
     */
    public boolean hasNext()
    {
        return this.buffer.hasRemaining();
    }

    /**
     * Read next tlv from buffer.
     * @return Returns null if buffer is end.
     */
    public BaseTlv readTlv()
    {
        // Uses this reader's charset, so setCharset must be called before string entries are read.
        return readTlv(this.buffer, this.charset);
    }

    /**
     * Read all rest tlvs
     */
    public BaseTlv[] readTlvs()
    {
        return readTlvs(this.buffer, this.charset);
    }


    /**
     * Read all rest tlvs
     */
    public BaseTlv[] readAll()
    {
        return readTlvs();
    }

    /**
     * Reads all the rest of the buffer's tlvs.
     */
    public static BaseTlv[] readAll(IoBuffer buffer)
    {
        return readTlvs(buffer);
    }

    /**
     * @return Returns null if buffer is end.
     */
    public static BaseTlv readTlv(IoBuffer buffer)
    {
        // Static readers ignore any charset set on an instance and decode strings as UTF-8.
        return readTlv(buffer, DEFAULT_CHARSET);
    }
    
    public static BaseTlv[] readTlvs(IoBuffer buffer)
    {
        return readTlvs(buffer, DEFAULT_CHARSET);
    }
    
    /**
     * @param charset used to decode string.
     * @return Returns null if buffer is end.
     */
    public static BaseTlv readTlv(IoBuffer buffer, String charset)
    {
        BaseTlv ret = null;
        
        if (!buffer.hasRemaining())
        {
            return null;
        }
        
        // Read type
        short tag = buffer.getUnsigned();

        // Read length
        int length = buffer.getUnsignedShort();
        
        // Check length range.
        if (buffer.position() + length > buffer.limit())
        {
            // The three header bytes are already consumed when this returns null, so the next read
            // starts right after them. For example, a header ending at position 3 with length 10
            // and limit 8 gives 13 > 8, so the result is null.
            return null;
        }
       
        // Tags are unsigned, so they range over 0..255; the bands from 131 upward match the ranges
        // the string and array classes pass to checkRange.
        if ( 1 <= tag && tag <= 30 )
        {
            ret = readSignedNumber(tag, length, buffer);
        }
        else if ( 31 <= tag && tag <= 130 )
        {
            ret = readUnsignedNumber(tag, length, buffer);
        }
        else if ( 131 <= tag && tag <= 160 )
        {
            ret = readString(tag, length, buffer, charset);
        }
        else if ( 161 <= tag && tag <= 170 )
        {
            ret = readBytes(tag, length, buffer);
        }
        else if ( 171 <= tag && tag <= 200 )
        {
            ret = readTlvArray(tag, length, buffer, charset);
        }
        else if ( 201 <= tag && tag <= 205 )
        {
            // This band is read the same raw way as 161-170; only the tag passed on tells the two
            // apart.
            ret = readBytes(tag, length, buffer);
        }
        else if ( 206 <= tag && tag <= 210 )
        {
            ret = readShortArray(tag, length, buffer);
        }
        else if ( 211 <= tag && tag <= 215 )
        {
            ret = readIntArray(tag, length, buffer);
        }
        else if ( 216 <= tag && tag <= 220 )
        {
            ret = readLongArray(tag, length, buffer);
        }
        else if ( 221 <= tag && tag <= 225)
        {
            ret = readUInt8Array(tag, length, buffer);
        }
        else if ( 226 <= tag && tag <= 230)
        {
            ret = readUInt16Array(tag, length, buffer);
        }
        else if ( 231 <= tag && tag <= 235)
        {
        	ret = readUInt32Array(tag, length, buffer);
        }
        else if ( 236 <= tag && tag <= 240)
        {
        	ret = readUInt64Array(tag, length, buffer);
        }
        else
        {
            // Read unknown.
            readBytes(tag, length, buffer);
            // The value bytes of an unknown tag are still skipped, so the position stays aligned
            // with the next entry, and ret stays null.
            BaseTlv.checkRange(tag, 1, 255, BaseTlv.class.getSimpleName());
        }
        
        return ret;
    }

    /**
     * @param charset used to decode string.
     */
    public static BaseTlv[] readTlvs(IoBuffer buffer, String charset)
    {
        // An empty buffer gives null rather than an empty array, so callers, including
        // readTlvArray, must handle null.
        if (!buffer.hasRemaining())
        {
            return null;
        }
        
        ArrayList<BaseTlv> tlvs = new ArrayList<BaseTlv>();
        do
        {
            BaseTlv tlv = readTlv(buffer, charset);
            // Null entries, from lengths that exceed the buffer or from unknown tags, are dropped,
            // and reading continues until the buffer is empty.
            if (tlv != null)
            {
                tlvs.add(tlv);
            }
        }
        while (buffer.hasRemaining());
        
        return tlvs.toArray(new BaseTlv[tlvs.size()]);
    }

    private static BaseTlv readSignedNumber(short tag, int length, IoBuffer buffer)
    {
        BaseTlv tlv;
        
        // Only lengths 1, 2, 4 and 8 are accepted, read as byte, short, int and long; any other
        // length raises TlvException.
        switch (length)
        {
            case 1:
                byte value_1 = buffer.get();
                tlv = BaseTlv.create(tag, length, value_1);
                break;
            case 2:
                short value_2 = buffer.getShort();
                tlv = BaseTlv.create(tag, length, value_2);
                break;
            case 4:
                int value_4 = buffer.getInt();
                tlv = BaseTlv.create(tag, length, value_4);
                break;
            case 8:
                long value_8 = buffer.getLong();
                tlv = BaseTlv.create(tag, length, value_8);
                break;
            default:
                // This assignment is needed for definite assignment, since the compiler cannot see
                // that throwLengthError always throws.
                tlv = null;
                throwLengthError(tag, length);
                break;
        }
        
        return tlv;
    }

    private static BaseTlv readUnsignedNumber(short tag, int length, IoBuffer buffer)
    {
        BaseTlv tlv;
        
        switch (length)
        {
            case 1:
                // getUnsigned widens the byte to a short, so 0xFF becomes 255, not -1.
                short value_1 = buffer.getUnsigned();
                tlv = BaseTlv.create(tag, length, new UInt8(value_1));
                break;
            case 2:
                int value_2 = buffer.getUnsignedShort();
                tlv = BaseTlv.create(tag, length, new UInt16(value_2));
                break;
            case 4:
                long value_4 = buffer.getUnsignedInt();
                tlv = BaseTlv.create(tag, length, new UInt32(value_4));
                break;
            case 8:
                // For example, eight 0xFF bytes read as the long -1 become the UInt64
                // 18446744073709551615.
                long value_8 =  buffer.getLong();

                // 先将 long 转换为 8 个字节大端序列，再通过 BigInteger 构造方法将其转换到 BigInteger
                byte[] bytes = BytesUtil.toBytes(value_8);
                BigInteger i = new BigInteger(1, bytes); // 1 正数， 表示 big endian
                
                tlv = BaseTlv.create(tag, length, new UInt64(i));
                break;
            default:
                tlv = null;
                throwLengthError(tag, length);
                break;
        }
        
        return tlv;
    }
    
    private static BaseTlv readString(short tag, int length, IoBuffer buffer, String charset)
    {
        // Exactly length bytes are taken; the earlier bounds check guarantees they are present.
        byte bytes[] = new byte[length];
        buffer.get(bytes);
        
        String text;
        try
        {
            text = new String(bytes, charset);
        } catch (UnsupportedEncodingException e)
        {
            // Falls back to the platform default charset when the charset name is unknown.
            text = new String(bytes);
        }
        
        return BaseTlv.create(tag, length, text);
    }


    private static BaseTlv readBytes(short tag, int length, IoBuffer buffer)
    {
        byte bytes[] = new byte[length];
        buffer.get(bytes);

        return BaseTlv.create(tag, length, bytes);
    }

    private static BaseTlv readTlvArray(short tag, int length, IoBuffer buffer, String charset)
    {
        // Copying the nested bytes into their own buffer stops the recursive readTlvs from reading
        // past this entry into the entries that follow it.
        byte bytes[] = new byte[length];
        buffer.get(bytes);
        
        IoBuffer newBuffer = IoBuffer.wrap(bytes);
        // A zero length gives an empty buffer, so tlvs is null here.
        BaseTlv tlvs[] = TlvReader.readTlvs(newBuffer, charset);
        
        return BaseTlv.create(tag, length, tlvs);
    }

    private static BaseTlv readShortArray(short tag, int length, IoBuffer buffer)
    {
        // Integer division drops any remainder: length 5 gives 2 shorts, and the fifth byte stays
        // in the buffer for the next read.
        short[] shorts = new short[length / 2];
        
        for (int i = 0; i < shorts.length; i++)
        {
            shorts[i] = buffer.getShort();
        }
        
        return BaseTlv.create(tag, length, shorts);
    }

    private static BaseTlv readIntArray(short tag, int length, IoBuffer buffer)
    {
        int[] ints = new int[length / 4];
        
        for (int i = 0; i < ints.length; i++)
        {
            ints[i] = buffer.getInt();
        }

        return BaseTlv.create(tag, length, ints);
    }

    private static BaseTlv readLongArray(short tag, int length, IoBuffer buffer)
    {
        long[] longs = new long[length / 8];
        
        for (int i = 0; i < longs.length; i++)
        {
            longs[i] = buffer.getLong();
        }
        
        return BaseTlv.create(tag, length, longs);
    }

    private static BaseTlv readUInt8Array(short tag, int length, IoBuffer buffer)
    {
        // One element per byte, so the element count equals length.
        UInt8 values[] = new UInt8[length];
        
        for (int i = 0; i < values.length; i++)
        {
        	values[i] = new UInt8(buffer.getUnsigned());
        }

        return BaseTlv.create(tag, length, values);
    }

    private static BaseTlv readUInt16Array(short tag, int length, IoBuffer buffer)
    {
        UInt16 values[] = new UInt16[length / 2];
        
        for (int i = 0; i < values.length; i++)
        {
        	values[i] = new UInt16(buffer.getUnsignedShort());
        }

        return BaseTlv.create(tag, length, values);
    }
    
    private static BaseTlv readUInt32Array(short tag, int length, IoBuffer buffer)
    {
        UInt32 values[] = new UInt32[length / 4];
        
        for (int i = 0; i < values.length; i++)
        {
        	values[i] = new UInt32(buffer.getUnsignedInt());
        }

        return BaseTlv.create(tag, length, values);
    }

    private static BaseTlv readUInt64Array(short tag, int length, IoBuffer buffer)
    {
        UInt64 values[] = new UInt64[length / 8];
        
        for (int i = 0; i < values.length; i++)
        {
        	// Same conversion as the 8-byte unsigned number: the raw long becomes a non-negative
        	// BigInteger.
        	BigInteger int64 = new BigInteger(1, BytesUtil.toBytes(buffer.getLong()));
        	values[i] = new UInt64(int64);
        }

        return BaseTlv.create(tag, length, values);
    }

    private static void throwLengthError(short tag, int length)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Tag = ").append(tag).append(", ");
        sb.append("Length = ").append(length).append(". ");
        sb.append("The length is ERROR!");
        
        // The message carries the tag and length, for example "Tag = 5, Length = 3. The length is
        // ERROR!".
        throw new TlvException(sb.toString());
    }
    
}
