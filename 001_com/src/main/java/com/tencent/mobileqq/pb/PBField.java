/*
 * Base of every message field. It keeps the has-flag that decides whether a scalar field is
 * written, and it declares the read, write, clear and copy steps that each kind supplies. Its
 * static init methods build each kind with its starting value. Field declarations outside the
 * package must use these methods, since the constructors are package-private.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * One field of a message. A field goes on the wire only while its has-flag is set: setting a value
 * or reading one from the wire sets it.
 */
public abstract class PBField
{
    /**
     * False on a new field. The init value alone does not set it, so a field built with a nonzero
     * value is still skipped by PBPrimitiveField.writeTo until it is set or read.
     */
    private boolean has;

    public boolean has()
    {
        return has;
    }

    public void setHasFlag(boolean has)
    {
        this.has = has;
    }

    /** Reads one occurrence of the field; its tag has just been read. */
    abstract void readFrom(CodedInputStream in) throws IOException;

    /** Writes the field under the given wire tag, if it holds anything to write. */
    abstract void writeTo(CodedOutputStream out, int tag) throws IOException;

    /** Goes back to the given default value (or to empty) and clears the has-flag. */
    abstract void clear(Object defaultValue);

    /** Takes over the value of a field of the same kind, has-flag included. */
    abstract void copyFrom(PBField other);

    /**
     * The field starts with has() false whatever value is given, and that value is what get()
     * returns until set.
     */
    public static PBInt32Field initInt32(int value)
    {
        return new PBInt32Field(value);
    }

    public static PBUInt32Field initUInt32(int value)
    {
        return new PBUInt32Field(value);
    }

    public static PBUInt64Field initUInt64(long value)
    {
        return new PBUInt64Field(value);
    }

    public static PBStringField initString(String value)
    {
        return new PBStringField(value);
    }

    public static PBBytesField initBytes(ByteStringMicro value)
    {
        return new PBBytesField(value);
    }

    /** A repeated scalar field; the helper is the scalar type's {@code __repeatHelper__}. */
    public static <T> PBRepeatField<T> initRepeat(PBPrimitiveField<T> helper)
    {
        // The helper is shared by every repeated field of its kind, and only its read and write
        // steps are used.
        return new PBRepeatField<T>(helper);
    }

    /**
     * Each element read is made by the class's no-argument constructor through reflection, so the
     * class needs one that can be reached that way.
     */
    public static <T extends MessageMicro> PBRepeatMessageField<T> initRepeatMessage(Class<T> messageClass)
    {
        return new PBRepeatMessageField<T>(messageClass);
    }
}
