package com.tencent.ep.tlv;

/**
 * <p>
 * Represents a tlv key-value pair that the value is only consisted of one byte
 * or more bytes. <br>
 * </p>
 * The Type value can only be one of 161, 162, ... , 170.
 * 
 */
public class BinTlv extends BaseTlv
{
    private byte data[];
    
    /**
     * Construct a BinTlv
     * @param tag must between [161, 170].
     */
    public BinTlv(short tag, byte[] data)
    {
        // The length passed to super is provisional; the constructor resets it from data below. A
        // null data array throws here, before the tag check runs.
        super(tag, data.length);
        checkRange(tag, 161, 170, BinTlv.class.getSimpleName());
        
        this.data = data;
        this.length = data.length;
    }

    public BinTlv(int tag, byte[] data)
    {
        this((short) tag, data);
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
        // Keep length in step with data, because the writer emits length as the header.
        this.data = data;
        this.length = data.length;
    }

    @Override
    public byte[] encodeValue()
    {
        return this.data;
    }

}
