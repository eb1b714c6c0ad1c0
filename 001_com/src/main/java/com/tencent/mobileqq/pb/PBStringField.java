/*
 * Holds a string value. get and set work on the string, and the wire steps use the library's
 * length-prefixed UTF-8 read and write.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A string field: length-delimited UTF-8.
 */
public final class PBStringField extends PBPrimitiveField<String>
{
    /**
     * Shared by every repeated string field; only its read and write steps are used there.
     */
    public static final PBStringField __repeatHelper__ = new PBStringField("");

    PBStringField(String value)
    {
        super(value);
    }

    public String get()
    {
        return value;
    }

    public void set(String value)
    {
        setValue(value);
    }

    @Override
    String read(CodedInputStream in) throws IOException
    {
        return in.readString();
    }

    @Override
    void write(CodedOutputStream out, String value) throws IOException
    {
        // The length prefix counts UTF-8 bytes, not chars.
        out.writeStringNoTag(value);
    }
}
