/*
 * Stores a plain list of strings behind the shared header of version, last-modified, start and end
 * times, and mode. It is stored as that header, a count, and one modified-UTF string per entry.
 * getText reads by position, and removeText deletes a string only when mode is 0 or 13.
 */
package com.tencent.mobileqq.config.struct;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TextConf extends BaseConf {
    private static final int TEXTCONF = 4;

    public TextConf(short version, byte mode) {
        super(version, mode);
    }

    @Override
    public final void reset() {
        this.dirty = true;
        this.startTime = -1;
        this.endTime = -1;
        this.entries.clear();
        byte b = this.mode;
    }

    public final String getText(int groupNo) {
        // Out-of-range positions give "" instead of throwing.
        return (groupNo < 0 || groupNo >= this.entries.size()) ? "" : (String) this.entries.get(groupNo);
    }

    public final void removeText(String text) {
        if (this.mode == (byte) 0 || this.mode == (byte) 13) {
            this.entries.remove(text);
        }
    }

    @Override
    public final void load(DataInputStream dis) throws Exception {
        this.version = dis.readShort();
        this.lastModified = dis.readLong();
        this.startTime = dis.readLong();
        this.endTime = dis.readLong();
        this.mode = dis.readByte();
        // Each string is passed to replaceEntry in stream order; a count of zero or less reads
        // nothing past the header.
        int buffLen = dis.readInt();
        if (buffLen > 0) {
            for (int i = 0; i < buffLen; i++) {
                replaceEntry(dis.readUTF());
            }
        }
    }

    @Override
    public final void save(DataOutputStream dos) throws Exception {
        dos.writeShort(this.version);
        dos.writeLong(this.lastModified);
        dos.writeLong(this.startTime);
        dos.writeLong(this.endTime);
        dos.writeByte(this.mode);
        // An empty list still gets a zero count so load stops after the header.
        if (this.entries == null || this.entries.size() == 0) {
            dos.writeInt(0);
            return;
        }
        int a = this.entries.size();
        dos.writeInt(a);
        for (int i = 0; i < a; i++) {
            dos.writeUTF((String) this.entries.get(i));
        }
    }
}
