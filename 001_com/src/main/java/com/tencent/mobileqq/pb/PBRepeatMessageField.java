package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A repeated message field: each element is one length-delimited message under the field's tag.
 * Elements are written whether or not their own has-flag is set.
 */
public final class PBRepeatMessageField<T extends MessageMicro> extends PBField
{
    private final Class<T> messageClass;
    private List<T> values = new ArrayList<T>();

    PBRepeatMessageField(Class<T> messageClass)
    {
        this.messageClass = messageClass;
    }

    public List<T> get()
    {
        return values;
    }

    public T get(int index)
    {
        return values.get(index);
    }

    public int size()
    {
        return values.size();
    }

    public void add(T value)
    {
        values.add(value);
        setHasFlag(true);
    }

    public void set(List<T> values)
    {
        this.values = values;
        setHasFlag(true);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException
    {
        T message;
        try
        {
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
        for (T value : values)
        {
            value.writeMessage(out, tag);
        }
    }

    /** Starts a new list, so a list handed out before stays as it was. */
    @Override
    void clear(Object defaultValue)
    {
        values = new ArrayList<T>();
        setHasFlag(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    void copyFrom(PBField other)
    {
        values = new ArrayList<T>(((PBRepeatMessageField<T>) other).values);
        setHasFlag(other.has());
    }
}
