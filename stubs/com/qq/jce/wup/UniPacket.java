package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's JCE library, written from this tree's callers: a request or reply
 * carrying servant name, function name, request id and named structs. Each struct is kept as its
 * encoded fields together with its class name, so get(name) can rebuild it; getByClass reads the
 * fields into the struct passed. encode writes tag 1 request id, 2 servant name, 3 function name,
 * 4 the struct bytes by name, 5 the class names by name.
 */
public class UniPacket {
    private String servantName = "";
    private String funcName = "";
    private int requestId;
    private String encodeName = "UTF-8";
    private Map<String, byte[]> values = new HashMap<>();
    private Map<String, String> classNames = new HashMap<>();

    public UniPacket() {
    }

    /** Callers pass true; this stand-in has a single layout, so the flag changes nothing. */
    public UniPacket(boolean flag) {
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /** Charset of the strings in the packet; set it before put and decode. */
    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void put(String name, JceStruct value) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        value.writeTo(out);
        values.put(name, out.toByteArray());
        classNames.put(name, value.getClass().getName());
    }

    /** Gives null for a name the packet does not hold. */
    public JceStruct get(String name) {
        String className = classNames.get(name);
        if (className == null) {
            return null;
        }
        try {
            return getByClass(name, (JceStruct) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the named struct into value and returns it; null for a name the packet does not hold. */
    public <T extends JceStruct> T getByClass(String name, T value) {
        byte[] data = values.get(name);
        if (data == null) {
            return null;
        }
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding(encodeName);
        value.readFrom(in);
        return value;
    }

    public byte[] encode() {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(requestId, 1);
        out.write(servantName, 2);
        out.write(funcName, 3);
        out.write(values, 4);
        out.write(classNames, 5);
        return out.toByteArray();
    }

    /** Replaces this packet's contents by those encoded in data. */
    public void decode(byte[] data) {
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding(encodeName);
        requestId = in.read(requestId, 1, true);
        servantName = in.readString(2, true);
        funcName = in.readString(3, true);
        values = in.read(Collections.singletonMap("", new byte[0]), 4, true);
        classNames = in.read(Collections.singletonMap("", ""), 5, true);
    }
}
