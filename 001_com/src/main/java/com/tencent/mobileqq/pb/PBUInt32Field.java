package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A uint32 field: a varint of the 32 bits, held in an int (values past 2^31-1 read as negative).
 */
public final class PBUInt32Field extends PBPrimitiveField<Integer>
{
    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0);

    PBUInt32Field(int value)
    {
        super(value);
    }

    public int get()
    {
        return value;
    }

    public void set(int value)
    {
        setValue(value);
    }

    @Override
    Integer read(CodedInputStream in) throws IOException
    {
        return in.readUInt32();
    }

    @Override
    void write(CodedOutputStream out, Integer value) throws IOException
    {
        out.writeUInt32NoTag(value);
    }
}
