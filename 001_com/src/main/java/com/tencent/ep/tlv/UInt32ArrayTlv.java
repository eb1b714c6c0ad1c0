package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt32;

import java.nio.ByteBuffer;

/**
 * <p>
 * Represents a TLV key-value pair. The value(a array of {@link UInt32})
 * </p>
 * Note: The length of a UInt32ArrayTlv is the total bytes of value. Because one
 * element takes 4 bytes.
 * <br><br>
 */
public class UInt32ArrayTlv extends BaseTlv
{
    private UInt32[] values;
    private long[] longs;
    private byte[] bytes;

    /**
     * @param tag must between 231 and 235
     */
    public UInt32ArrayTlv(short tag, int length, UInt32[] values)
    {
        super(tag, length);
        checkRange(tag, 231, 235, UInt32ArrayTlv.class.getSimpleName());

        this.values = values;
        // Four bytes per element, so 3 values give length 12; encodeValues sizes its buffer from
        // this.
        this.length = values.length * 4;

        encodeValues(values);
    }

    /**
     * @return the values
     */
    public UInt32[] getValues()
    {
        return values;
    }

    /**
     * @param values the values to set
     */
    public void setValues(UInt32[] values)
    {
        this.values = values;
        this.length = values.length * 4;

        encodeValues(values);
    }

    public long[] getLongs()
    {
        return longs;
    }

    @Override
    public byte[] encodeValue()
    {
        return this.bytes;
    }

    /**
     * Both longs, for getLongs, and the wire bytes are rebuilt on every call; intValue keeps the
     * low 32 bits, so 4294967295 encodes as FF FF FF FF.
     */
    private void encodeValues(UInt32[] values)
    {
        longs = new long[values.length];
        int[] ints = new int[values.length];

        for (int i = 0; i < values.length; i++)
        {
            longs[i] = values[i].longValue();
            ints[i] = values[i].intValue();
        }
        
        ByteBuffer buffer = ByteBuffer.allocate(this.length);
        buffer.asIntBuffer().put(ints);
        this.bytes = buffer.array();
    }
}
