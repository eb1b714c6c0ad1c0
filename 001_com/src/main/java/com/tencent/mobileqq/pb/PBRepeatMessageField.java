/*
 * Keeps a list of messages of one class. Each occurrence read makes a fresh instance, fills it
 * from the stream and appends it, which also sets the has-flag. writeTo hands each element its own
 * tagged, length-delimited write.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A repeated message field: each element is one length-delimited message under the field's tag.
 * Elements are written whether or not their own has-flag is set.
 */
public final class PBRepeatMessageField<T extends MessageMicro> extends PBRepeatField<T>
{
    private final Class<T> messageClass;

    PBRepeatMessageField(Class<T> messageClass)
    {
        // There is no scalar helper, because readFrom and writeTo are both overridden here.
        super(null);
        this.messageClass = messageClass;
    }

    public void add(T value)
    {
        values.add(value);
        setHasFlag(true);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException
    {
        T message;
        try
        {
            // A missing or failing no-argument constructor comes out as IllegalStateException, not
            // as IOException.
            message = messageClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
        message.readFrom(in);
        add(message);
    }

    @Override
    void writeTo(CodedOutputStream out, int tag) throws IOException
    {
        // An empty list writes nothing, even when has() is true.
        for (T value : values)
        {
            value.writeMessage(out, tag);
        }
    }
}
