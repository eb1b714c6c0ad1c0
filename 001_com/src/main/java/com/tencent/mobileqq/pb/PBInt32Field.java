/*
 * Holds an int32 value. get and set work on the int, and the wire steps use the library's signed
 * int32 varint read and write.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * An int32 field: a varint, negative values sign-extended to ten bytes.
 */
public class PBInt32Field extends PBPrimitiveField<Integer>
{
    /**
     * Shared by every repeated int32 field; only its read and write steps matter there, not its
     * own value.
     */
    public static final PBInt32Field __repeatHelper__ = new PBInt32Field(0);

    PBInt32Field(int value)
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
        // readInt32 keeps the low 32 bits of the varint it reads.
        return in.readInt32();
    }

    @Override
    void write(CodedOutputStream out, Integer value) throws IOException
    {
        out.writeInt32NoTag(value);
    }
}
