/*
 * Holds a config table's header fields and its entry list. Subclasses define reset, load and save,
 * while replaceEntry merges entries using their equals.
 */
package com.tencent.mobileqq.config.struct;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * One table of the stored configuration: its version and mode, when it was last changed, the
 * time span it holds for, and its entries. Each kind of table reads and writes its own entries.
 */
public abstract class BaseConf
{
    protected short version;
    protected byte mode;
    /** Whether the entries have changed since they were last saved or read. */
    protected boolean dirty;
    protected long lastModified;
    /**
     * Both stay -1 until a load or a subclass sets them.
     */
    protected long startTime = -1;
    protected long endTime = -1;
    protected final ArrayList<Object> entries = new ArrayList<Object>();

    protected BaseConf(short version, byte mode)
    {
        this.version = version;
        this.mode = mode;
    }

    public abstract void reset();

    public abstract void load(DataInputStream dis) throws Exception;

    public abstract void save(DataOutputStream dos) throws Exception;

    /** Drops the entries that the table does not keep. */
    public void postProcess()
    {
    }

    /** Puts the entry in place of an equal one, or after the others when there is none. */
    public void replaceEntry(Object entry)
    {
        // indexOf uses the entry's equals, so an entry class that keeps Object's equals matches
        // only the same object, and any other entry is appended.
        int index = entries.indexOf(entry);
        if (index >= 0)
        {
            // The replacement takes the old entry's position, so replacing the second of three
            // leaves the order unchanged.
            entries.set(index, entry);
        } else
        {
            entries.add(entry);
        }
    }

    public int entryCount()
    {
        return entries.size();
    }
}
