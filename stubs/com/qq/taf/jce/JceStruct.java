package com.qq.taf.jce;

/**
 * Stand-in for the maker's JCE library, written from this tree's callers: a struct writes its
 * fields under their tags and reads them back under the same tags, in rising tag order.
 */
public abstract class JceStruct {
    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);

    public byte[] toByteArray() {
        JceOutputStream out = new JceOutputStream();
        writeTo(out);
        return out.toByteArray();
    }
}
