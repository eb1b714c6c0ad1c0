/*
 * Holds a bytes field's value and reads and writes it as length-delimited data. read copies the
 * stream's bytes into a new ByteStringMicro. write emits the byte count as a varint and then the
 * raw bytes, and no field tag of its own.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A bytes field: length-delimited raw bytes.
 */
public final class PBBytesField extends PBPrimitiveField<ByteStringMicro>
{
    PBBytesField(ByteStringMicro value)
    {
        super(value);
    }

    public ByteStringMicro get()
    {
        return value;
    }

    public void set(ByteStringMicro value)
    {
        setValue(value);
    }

    @Override
    ByteStringMicro read(CodedInputStream in) throws IOException
    {
        return ByteStringMicro.copyFrom(in.readBytes().toByteArray());
    }

    @Override
    void write(CodedOutputStream out, ByteStringMicro value) throws IOException
    {
        out.writeRawVarint32(value.bytes.length);
        out.writeRawBytes(value.bytes);
    }
}
