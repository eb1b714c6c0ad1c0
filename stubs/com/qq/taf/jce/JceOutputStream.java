package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the maker's JCE library, written from this tree's callers. Each field is a head
 * (type byte, tag byte) and its value: integers and booleans as 8 bytes, strings and byte arrays
 * as a 4-byte length and the bytes, lists and maps as a 4-byte count and their elements (list
 * elements under tag 0, map keys under tag 0 and values under tag 1), structs as their fields
 * followed by an end head.
 */
public class JceOutputStream {
    static final int NUMBER = 0;
    static final int BYTES = 1;
    static final int LIST = 2;
    static final int MAP = 3;
    static final int STRUCT = 4;
    static final int STRUCT_END = 5;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Charset charset = StandardCharsets.UTF_8;

    public void setServerEncoding(String encoding) {
        this.charset = Charset.forName(encoding);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(long value, int tag) {
        head(NUMBER, tag);
        put(value, 8);
    }

    /** A null map is written as an empty one. */
    public void write(Map<?, ?> map, int tag) {
        head(MAP, tag);
        put(map == null ? 0 : map.size(), 4);
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        }
    }

    /** Writes a String, byte[], list, map or struct. */
    public void write(Object value, int tag) {
        if (value instanceof String) {
            write(((String) value).getBytes(charset), tag);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            head(BYTES, tag);
            put(bytes.length, 4);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof Collection) {
            head(LIST, tag);
            put(((Collection<?>) value).size(), 4);
            for (Object element : (Collection<?>) value) {
                write(element, 0);
            }
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else if (value instanceof JceStruct) {
            head(STRUCT, tag);
            ((JceStruct) value).writeTo(this);
            head(STRUCT_END, 0);
        } else {
            throw new IllegalArgumentException("cannot write " + value + " under tag " + tag);
        }
    }

    /**
     * The JCE library packs the tag and the type into one head byte, adding a second byte only for
     * tags of 15 and up, and writes each number in as few bytes as its value needs. This stub
     * gives the tag and the type a byte each and every number eight bytes, so only this stub's
     * JceInputStream can read its output.
     */
    private void head(int type, int tag) {
        out.write(type);
        out.write(tag);
    }

    /** Writes the low {@code size} bytes of value, high byte first. */
    private void put(long value, int size) {
        for (int shift = 8 * (size - 1); shift >= 0; shift -= 8) {
            out.write((int) (value >>> shift));
        }
    }
}
