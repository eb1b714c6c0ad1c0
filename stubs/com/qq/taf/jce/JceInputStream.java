package com.qq.taf.jce;

import static com.qq.taf.jce.JceOutputStream.BYTES;
import static com.qq.taf.jce.JceOutputStream.LIST;
import static com.qq.taf.jce.JceOutputStream.MAP;
import static com.qq.taf.jce.JceOutputStream.NUMBER;
import static com.qq.taf.jce.JceOutputStream.STRUCT;
import static com.qq.taf.jce.JceOutputStream.STRUCT_END;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's JCE library, written from this tree's callers: reads what
 * JceOutputStream wrote. Fields must be read in rising tag order; fields of lower tags that are
 * not asked for are skipped. A missing required field throws IllegalStateException; a missing
 * optional one gives back the passed value for primitives and null for objects.
 */
public class JceInputStream {
    private final ByteBuffer buf;
    private Charset charset = StandardCharsets.UTF_8;

    public JceInputStream(byte[] data) {
        this.buf = ByteBuffer.wrap(data);
    }

    public void setServerEncoding(String encoding) {
        this.charset = Charset.forName(encoding);
    }

    public byte read(byte value, int tag, boolean required) {
        return (byte) read((long) value, tag, required);
    }

    public short read(short value, int tag, boolean required) {
        return (short) read((long) value, tag, required);
    }

    public int read(int value, int tag, boolean required) {
        return (int) read((long) value, tag, required);
    }

    public boolean read(boolean value, int tag, boolean required) {
        return read(value ? 1L : 0L, tag, required) != 0;
    }

    public long read(long value, int tag, boolean required) {
        return find(tag, NUMBER, required) ? buf.getLong() : value;
    }

    public String readString(int tag, boolean required) {
        return find(tag, BYTES, required) ? new String(bytes(), charset) : null;
    }

    /**
     * Reads a String, byte[], list, map or struct. The passed value only says what to decode: a
     * list's first element and a map's first entry stand for all elements, a struct's class is
     * built anew. Lists come back as ArrayList, maps as HashMap.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T sample, int tag, boolean required) {
        if (sample instanceof String) {
            return (T) readString(tag, required);
        }
        if (sample instanceof byte[]) {
            return find(tag, BYTES, required) ? (T) bytes() : null;
        }
        if (sample instanceof List) {
            if (!find(tag, LIST, required)) {
                return null;
            }
            Object element = ((List<?>) sample).get(0);
            List<Object> list = new ArrayList<>();
            for (int n = buf.getInt(); n > 0; n--) {
                list.add(read(element, 0, true));
            }
            return (T) list;
        }
        if (sample instanceof Map) {
            if (!find(tag, MAP, required)) {
                return null;
            }
            Map.Entry<?, ?> entry = ((Map<?, ?>) sample).entrySet().iterator().next();
            Map<Object, Object> map = new HashMap<>();
            for (int n = buf.getInt(); n > 0; n--) {
                Object key = read(entry.getKey(), 0, true);
                map.put(key, read(entry.getValue(), 1, true));
            }
            return (T) map;
        }
        if (sample instanceof JceStruct) {
            if (!find(tag, STRUCT, required)) {
                return null;
            }
            JceStruct struct;
            try {
                struct = (JceStruct) sample.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            struct.readFrom(this);
            skip(STRUCT); // fields the struct did not read, and the end head
            return (T) struct;
        }
        throw new IllegalArgumentException("cannot read " + sample + " under tag " + tag);
    }

    /** Moves past the head of the field with this tag; false if the field is absent. */
    private boolean find(int tag, int type, boolean required) {
        while (buf.hasRemaining()) {
            int fieldType = buf.get(buf.position());
            int fieldTag = buf.get(buf.position() + 1) & 0xFF;
            if (fieldType == STRUCT_END || fieldTag > tag) {
                break;
            }
            buf.position(buf.position() + 2);
            if (fieldTag == tag) {
                if (fieldType != type) {
                    throw new IllegalStateException("tag " + tag + " has type " + fieldType + ", not " + type);
                }
                return true;
            }
            skip(fieldType);
        }
        if (required) {
            throw new IllegalStateException("required tag " + tag + " is missing");
        }
        return false;
    }

    private byte[] bytes() {
        byte[] bytes = new byte[buf.getInt()];
        buf.get(bytes);
        return bytes;
    }

    /** Skips a value whose head has been read; for a struct, up to and past its end head. */
    private void skip(int type) {
        if (type == NUMBER) {
            buf.getLong();
        } else if (type == BYTES) {
            int length = buf.getInt();
            buf.position(buf.position() + length);
        } else if (type == LIST || type == MAP) {
            for (int n = buf.getInt() * (type == MAP ? 2 : 1); n > 0; n--) {
                skipField();
            }
        } else if (type == STRUCT) {
            while (skipField() != STRUCT_END) {
            }
        }
    }

    /** Skips one field, head included, and gives its type. */
    private int skipField() {
        int type = buf.get();
        buf.get();
        if (type != STRUCT_END) {
            skip(type);
        }
        return type;
    }
}
