/*
 * Gives every scalar field one value slot and the shared logic around it. readFrom and setValue
 * store a value and raise the has-flag, and writeTo emits the tag and value only while the flag is
 * up. clear and copyFrom reset or copy the value and the flag together. Subclasses supply only the
 * bare read and write of one value.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A scalar field. Each scalar type reads and writes one bare value; a repeated field of that type
 * uses the same two steps through the type's {@code __repeatHelper__}.
 */
abstract class PBPrimitiveField<T> extends PBField
{
    T value;

    PBPrimitiveField(T value)
    {
        this.value = value;
    }

    void setValue(T value)
    {
        this.value = value;
        setHasFlag(true);
    }

    abstract T read(CodedInputStream in) throws IOException;

    abstract void write(CodedOutputStream out, T value) throws IOException;

    @Override
    void readFrom(CodedInputStream in) throws IOException
    {
        setValue(read(in));
    }

    @Override
    void writeTo(CodedOutputStream out, int tag) throws IOException
    {
        // A value equal to the default is still written once the flag is set, and a set value is
        // skipped after clear.
        if (has())
        {
            out.writeRawVarint32(tag);
            write(out, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    void clear(Object defaultValue)
    {
        // defaultValue must be a T. A value of the wrong type passes this unchecked cast and fails
        // later, where the value is used as T.
        value = (T) defaultValue;
        setHasFlag(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    void copyFrom(PBField other)
    {
        value = ((PBPrimitiveField<T>) other).value;
        setHasFlag(other.has());
    }
}
