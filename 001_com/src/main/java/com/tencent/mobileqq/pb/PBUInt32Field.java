/*
 * Reuses the int32 field's value, get and set, and swaps only the wire steps for unsigned varints.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A uint32 field: a varint of the 32 bits, held in an int (values past 2^31-1 read as negative).
 * Only the wire form differs from int32.
 */
public final class PBUInt32Field extends PBInt32Field
{
    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0);

    PBUInt32Field(int value)
    {
        super(value);
    }

    @Override
    Integer read(CodedInputStream in) throws IOException
    {
        return in.readUInt32();
    }

    @Override
    void write(CodedOutputStream out, Integer value) throws IOException
    {
        // A negative int such as -1 goes out as five bytes, its 32 bits read as unsigned, where
        // int32 would write ten.
        out.writeUInt32NoTag(value);
    }
}
