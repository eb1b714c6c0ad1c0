/*
 * Adds a binary layout for picture-and-ad tables. save writes the header (version, last change,
 * start, end, mode), the entry count and then each entry. load reads the same header and then
 * fills the table's existing entries in place. load never creates entries, so the table must
 * already hold entries of the right kind before loading. When the table has fewer entries than
 * were saved, the rest of the stream is left unread.
 */
package com.tencent.mobileqq.config.struct;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A configuration table whose entries each carry a picture (its address, or the image itself)
 * and an ad text. A table that extends PicStruct keeps its own fields after these.
 */
public abstract class PicAndAdConf extends BaseConf
{
    /** Whether the entries' pictures are shown. */
    protected boolean picsEnabled = true;

    public class PicStruct
    {
        protected long cid;
        protected String description;
        protected String imageAddress;
        protected byte[] imageData;
        protected String adStr;
        protected byte ctype;

        /** A null text is written as an empty one, and no image as a length of 0. */
        public void save(DataOutputStream dos) throws Exception
        {
            dos.writeLong(cid);
            // writeUTF cannot take null, so null texts are written as empty ones and read back as
            // empty, not null.
            dos.writeUTF(description == null ? "" : description);
            dos.writeUTF(imageAddress == null ? "" : imageAddress);
            dos.writeUTF(adStr == null ? "" : adStr);
            dos.writeByte(ctype);
            // The length prefix tells load how many image bytes follow; 0 means no image.
            dos.writeInt(imageData == null ? 0 : imageData.length);
            if (imageData != null)
            {
                dos.write(imageData);
            }
        }

        /** Reads the fields in the order save writes them. */
        public void load(DataInputStream dis) throws Exception
        {
            cid = dis.readLong();
            description = dis.readUTF();
            imageAddress = dis.readUTF();
            adStr = dis.readUTF();
            ctype = dis.readByte();
            int length = dis.readInt();
            // Cleared first, so a length of 0 leaves no image from an earlier load.
            imageData = null;
            if (length > 0)
            {
                imageData = new byte[length];
                dis.readFully(imageData);
            }
        }
    }

    protected PicAndAdConf(short version, byte mode)
    {
        super(version, mode);
    }

    @Override
    public void save(DataOutputStream dos) throws Exception
    {
        dos.writeShort(version);
        dos.writeLong(lastModified);
        dos.writeLong(startTime);
        dos.writeLong(endTime);
        dos.writeByte(mode);
        dos.writeInt(entries.size());
        for (Object entry : entries)
        {
            ((PicStruct) entry).save(dos);
        }
    }

    /**
     * Reads each saved entry into the entry at its place, as that entry's own kind reads it; the
     * saved entries past the table's are not read.
     */
    @Override
    public void load(DataInputStream dis) throws Exception
    {
        version = dis.readShort();
        lastModified = dis.readLong();
        startTime = dis.readLong();
        endTime = dis.readLong();
        mode = dis.readByte();
        // For example, a saved count of 5 with 3 entries reads 3, and a saved count of 2 with 3
        // entries reads 2 and leaves the third as it was.
        int count = Math.min(dis.readInt(), entries.size());
        for (int i = 0; i < count; i++)
        {
            ((PicStruct) entries.get(i)).load(dis);
        }
    }
}
