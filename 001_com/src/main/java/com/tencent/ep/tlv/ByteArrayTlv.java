package com.tencent.ep.tlv;

/**
 * <p>
 * Tlv key-value pair, which the value is a array of bytes.
 * </p>
 * The type of {@link BaseTlv} marked with this class, Type value can only be
 * one of 201, 202, ... , 205.
 * 
 */
public class ByteArrayTlv extends BaseTlv
{
    private byte[] data;
    
    /**
     * @param tag must between 201 and 205
     */
    public ByteArrayTlv(short tag, int length, byte[] data)
    {
        // The length argument is ignored in the end; the stored length always comes from
        // data.length.
        super(tag, length);
        checkRange(tag, 201, 205, ByteArrayTlv.class.getSimpleName());

        this.data = data;
        this.length = data.length;
    }

    /**
     * @return the data
     */
    public byte[] getData()
    {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data)
    {
        this.data = data;
        this.length = data.length;
    }
    
    @Override
    public byte[] encodeValue()
    {
        return this.data;
    }

}
