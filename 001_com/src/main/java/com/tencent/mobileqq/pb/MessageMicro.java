/*
 * Serializes messages by reflection over a table kept for each class. A message class calls
 * initFieldMap once to map wire tags to its public PBField members and their defaults. The table
 * is stored by class in a concurrent map, and every later mergeFrom, toByteArray, clear and
 * copyFrom finds it through getClass(), so the registration must run before any of them. Each
 * field reads and writes itself, and a nested message does so through readFrom and writeTo as a
 * length-delimited field.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A protobuf message, in the standard wire format. Each message class registers its fields once,
 * through {@link #initFieldMap}: the wire tags (field number << 3 | wire type) and the names of the
 * public fields that hold them. A message is also a field of the message that contains it.
 */
public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField
{
    /**
     * Keyed by the concrete class, so each subclass registers its own table; registering a class a
     * second time replaces its first table.
     */
    private static final Map<Class<?>, FieldMap> FIELD_MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();

    /** The tags of one message class, its fields and their defaults, in the same order. */
    public static final class FieldMap
    {
        final int[] tags;
        final Field[] fields;
        final Object[] defaults;

        FieldMap(int[] tags, Field[] fields, Object[] defaults)
        {
            this.tags = tags;
            this.fields = fields;
            this.defaults = defaults;
        }
    }

    /** Registers the fields of a message class; {@link #clear()} sets them back to the defaults. */
    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass)
    {
        Field[] fields = new Field[names.length];
        try
        {
            for (int i = 0; i < names.length; i++)
            {
                fields[i] = messageClass.getField(names[i]);
            }
        }
        catch (NoSuchFieldException e)
        {
            // A name with no public field of that name fails the registration at once instead of
            // at first use.
            throw new IllegalArgumentException(e);
        }
        FieldMap map = new FieldMap(tags, fields, defaults);
        FIELD_MAPS.put(messageClass, map);
        return map;
    }

    private FieldMap fieldMap()
    {
        return FIELD_MAPS.get(getClass());
    }

    private PBField field(Field field)
    {
        try
        {
            // Reads the public field by reflection; a field that is not a PBField fails here with
            // a ClassCastException.
            return (PBField) field.get(this);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public T get()
    {
        // An unchecked cast to the type parameter, correct when each class names itself as T.
        return (T) this;
    }

    /** Copies the other message's fields into this one and marks this one as set. */
    public void set(T value)
    {
        copyFrom(value);
        setHasFlag(true);
    }

    /** Reads the fields found in the bytes into this message; unknown fields are skipped. */
    public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException
    {
        FieldMap map = fieldMap();
        CodedInputStream in = CodedInputStream.newInstance(data);
        try
        {
            int tag;
            while ((tag = in.readTag()) != 0)
            {
                int i = 0;
                // A linear search of the tags; the index found selects the field and its default
                // in the parallel arrays.
                while (i < map.tags.length && map.tags[i] != tag)
                {
                    i++;
                }
                if (i < map.tags.length)
                {
                    field(map.fields[i]).readFrom(in);
                }
                else if (!in.skipField(tag))
                {
                    break;
                }
            }
        }
        catch (IOException e)
        {
            // Truncated or malformed input is reported as the protobuf-specific exception with the
            // same message.
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
        return get();
    }

    public byte[] toByteArray()
    {
        FieldMap map = fieldMap();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try
        {
            // Fields are written in registration order, and each field decides whether to write
            // anything; a message field writes only when it is set.
            for (int i = 0; i < map.tags.length; i++)
            {
                field(map.fields[i]).writeTo(out, map.tags[i]);
            }
            out.flush();
        }
        catch (IOException e)
        {
            // A byte array stream does not fail.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Sets every field back to its default; lists handed out before keep their elements. */
    public void clear()
    {
        FieldMap map = fieldMap();
        for (int i = 0; i < map.fields.length; i++)
        {
            field(map.fields[i]).clear(map.defaults[i]);
        }
    }

    /** Writes this message under the tag as a length-delimited field, set or not. */
    void writeMessage(CodedOutputStream out, int tag) throws IOException
    {
        byte[] body = toByteArray();
        // Writes the tag, then the body length as a varint, then the body: a 3-byte body under tag
        // 18 writes 18, 3 and the three bytes.
        out.writeRawVarint32(tag);
        out.writeRawVarint32(body.length);
        out.writeRawBytes(body);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException
    {
        // readBytes takes the length-prefixed bytes, and mergeFrom parses them into this message,
        // keeping any fields already set that the bytes do not carry.
        mergeFrom(in.readBytes().toByteArray());
        // A nested message counts as set once it is read, even when its bytes were empty.
        setHasFlag(true);
    }

    @Override
    void writeTo(CodedOutputStream out, int tag) throws IOException
    {
        if (has())
        {
            writeMessage(out, tag);
        }
    }

    @Override
    void clear(Object defaultValue)
    {
        // Clears the nested fields and the set flag; a message has no use for the default
        // argument.
        clear();
        setHasFlag(false);
    }

    @Override
    void copyFrom(PBField other)
    {
        Field[] fields = fieldMap().fields;
        for (Field field : fields)
        {
            // Casts the other field to a message; it must be of the same class, because its fields
            // are read through this class's Field objects.
            field(field).copyFrom(((MessageMicro<?>) other).field(field));
        }
        // The other message's set flag is copied after the fields, and set() then turns it on
        // again.
        setHasFlag(other.has());
    }
}
