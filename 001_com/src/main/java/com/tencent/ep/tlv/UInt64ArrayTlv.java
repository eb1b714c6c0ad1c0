package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt64;

import java.nio.ByteBuffer;

/**
 * <p>
 * Represents a TLV key-value pair. The value is a array of {@link UInt64}
 * objects
 * </p>
 * Note: The length is the total bytes of the value.<br>
 * <br><br>
 *
 */
public class UInt64ArrayTlv extends BaseTlv
{
    private UInt64[] values;
    private byte[]  bytes;

    public UInt64ArrayTlv(short tag, int length, UInt64[] values)
    {
        super(tag, length);
        checkRange(tag, 236, 240, UInt64ArrayTlv.class.getSimpleName());

        this.values = values;
        // Eight bytes per element; must be set before encodeValues allocates this.length bytes.
        this.length = values.length * 8;

        encodeValues(this.bytes, values);
    }

    /**
     * @return the values
     */
    public UInt64[] getValues()
    {
        return values;
    }

    /**
     * @param values the values to set
     */
    public void setValues(UInt64[] values)
    {
        this.values = values;
        this.length = values.length * 8;
        
        encodeValues(this.bytes, values);
    }

    @Override
    public byte[] encodeValue()
    {
        return this.bytes;
    }

    /**
     * The bytes parameter is unused; the result goes to this.bytes. Each value is written as its
     * longValue, big-endian.
     */
    private void encodeValues(byte[] bytes, UInt64[] values )
    {
        long[] longs = new long[values.length];
        for (int i = 0; i < values.length; i++)
        {
            longs[i] = values[i].longValue();
        }
        
        ByteBuffer buffer = ByteBuffer.allocate(this.length);
        buffer.asLongBuffer().put(longs);
        this.bytes = buffer.array();
    }

}
