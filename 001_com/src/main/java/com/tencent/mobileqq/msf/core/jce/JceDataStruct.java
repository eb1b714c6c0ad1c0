/*
 * Holds a name, a size, a string-keyed attribute map and an enabled flag, and serializes them in
 * JCE form under tags 1 to 4. readFrom and writeTo use the same tag numbers, so a struct written
 * by one can be read back by the other.
 */
package com.tencent.mobileqq.msf.core.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class JceDataStruct extends JceStruct {
    /**
     * Static, so every instance reuses one prototype, created on the first readFrom call.
     */
    static Map stringMap;
    public Map attributes;
    public boolean enabled;
    public String name;
    public long size;

    public JceDataStruct() {
        this.name = "";
        this.size = 0L;
        this.attributes = null;
        this.enabled = true;
    }

    /**
     * The defaults are overwritten at once; arguments, null included, are stored as given.
     */
    public JceDataStruct(String name, long size, Map attributes, boolean enabled) {
        this.name = "";
        this.size = 0L;
        this.attributes = null;
        this.enabled = true;
        this.name = name;
        this.size = size;
        this.attributes = attributes;
        this.enabled = enabled;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.name = jceInputStream.readString(1, true);
        // Each read passes the current field as its type template and marks the tag as required.
        this.size = jceInputStream.read(this.size, 2, true);
        // Prototype map telling the stream which key and value types to decode
        if (stringMap == null) {
            stringMap = new HashMap();
            stringMap.put("", "");
        }
        this.attributes = (Map) jceInputStream.read(stringMap, 3, true);
        this.enabled = jceInputStream.read(this.enabled, 4, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.name, 1);
        jceOutputStream.write(this.size, 2);
        jceOutputStream.write(this.attributes, 3);
        jceOutputStream.write(this.enabled, 4);
    }
}
