/*
 * Holds a uint64 value in a long. get and set work on the long, and the wire steps use the
 * library's unsigned 64-bit varint read and write.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A uint64 field: a varint of the 64 bits, held in a long.
 */
public final class PBUInt64Field extends PBPrimitiveField<Long>
{
    /**
     * Shared by every repeated uint64 field for its read and write steps.
     */
    public static final PBUInt64Field __repeatHelper__ = new PBUInt64Field(0L);

    PBUInt64Field(long value)
    {
        super(value);
    }

    public long get()
    {
        return value;
    }

    public void set(long value)
    {
        setValue(value);
    }

    @Override
    Long read(CodedInputStream in) throws IOException
    {
        return in.readUInt64();
    }

    @Override
    void write(CodedOutputStream out, Long value) throws IOException
    {
        // A small value such as 300 takes two bytes. A long with the top bit set, which reads as
        // negative here, takes ten.
        out.writeUInt64NoTag(value);
    }
}
