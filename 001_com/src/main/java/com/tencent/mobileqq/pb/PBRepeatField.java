/*
 * Keeps a list of values of one scalar kind and uses the helper only for its bare read and write.
 * Reads append one value each, set replaces the whole list, and clear starts a fresh list. writeTo
 * emits every element under the same tag.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A repeated field. Each scalar value goes on the wire under its own tag (not packed), and each
 * tagged value read is appended; {@link PBRepeatMessageField} does the same for messages.
 */
public class PBRepeatField<T> extends PBField
{
    /**
     * Null for PBRepeatMessageField, which overrides both steps that would use it.
     */
    private final PBPrimitiveField<T> helper;
    List<T> values = new ArrayList<T>();

    PBRepeatField(PBPrimitiveField<T> helper)
    {
        this.helper = helper;
    }

    /**
     * Hands out the live list. Changes made to it are written, but adding through it leaves has()
     * as it was.
     */
    public List<T> get()
    {
        return values;
    }

    public T get(int index)
    {
        return values.get(index);
    }

    public boolean isEmpty()
    {
        return values.isEmpty();
    }

    public int size()
    {
        return values.size();
    }

    public void set(List<T> values)
    {
        // Keeps the caller's list itself, so later changes the caller makes to it show up here.
        this.values = values;
        setHasFlag(true);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException
    {
        values.add(helper.read(in));
        setHasFlag(true);
    }

    @Override
    void writeTo(CodedOutputStream out, int tag) throws IOException
    {
        // Writes whatever has() says, and an empty list writes nothing. Each element repeats the
        // tag: int32 values 1 and 2 under tag 8 give the bytes 08 01 08 02.
        for (T value : values)
        {
            out.writeRawVarint32(tag);
            helper.write(out, value);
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
        // Copies the list, so the two fields never share it, but the elements themselves are
        // shared.
        values = new ArrayList<T>(((PBRepeatField<T>) other).values);
        setHasFlag(other.has());
    }
}
