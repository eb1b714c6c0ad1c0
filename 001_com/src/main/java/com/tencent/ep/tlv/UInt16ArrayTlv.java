package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt16;

import java.nio.ByteBuffer;

/**
 * <p>
 * Represents a tlv key-value pair, which the value is a array of
 * {@link UInt16} numbers.
 * </p>
 * Note: The length of this kind of tlv is the total bytes of value. One
 * element uses two bytes.
 * <br><br>
 *
 */
public class UInt16ArrayTlv extends BaseTlv
{
    private UInt16[] values;
    private int[] ints;
    private byte[]  bytes;

    public UInt16ArrayTlv(short tag, int length, UInt16[] values)
    {
        super(tag, length);
        checkRange(tag, 226, 230, UInt16ArrayTlv.class.getSimpleName());

        this.values = values;
        this.length = values.length * 2;

        // Passing the fields has no effect; encodeValues assigns this.ints and this.bytes itself.
        // Length must be set before this call.
        encodeValues(this.ints, this.bytes, values);
    }

    /**
     * @return the values
     */
    public UInt16[] getValues()
    {
        return values;
    }

    /**
     * @param values the values to set
     */
    public void setValues(UInt16[] values)
    {
        this.values = values;
        this.length = values.length * 2;
        
        encodeValues(this.ints, this.bytes, values);
    }

    public int[] getInts()
    {
        return ints;
    }

    @Override
    public byte[] encodeValue()
    {
        return this.bytes;
    }

    private void encodeValues(int[] ints, byte[] bytes, UInt16[] values)
    {
        ints = new int[values.length];
        
        short[] shorts = new short[values.length];
        for (int i = 0; i < values.length; i++)
        {
            ints[i] = values[i].intValue();
            // Values above 32767 narrow to negative shorts but keep the same 16 bits on the wire.
            shorts[i] = values[i].shortValue();
        }
        this.ints = ints;
        
        ByteBuffer buffer = ByteBuffer.allocate(this.length);
        buffer.asShortBuffer().put(shorts);
        this.bytes = buffer.array();
    }

}
