/*
 * Stores a picture message in MessageRecord's table; the picture's details live only in memory.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.notColumn;

/**
 * A picture message; kept with the other messages (MessageRecord's table), its text telling the
 * picture's file (path). What else is known of the picture is not stored.
 */
public class MessageForPic extends MessageRecord
{
    /**
     * Every notColumn field is left out of the row, so after a reload each one holds its default
     * until it is filled again.
     */
    @notColumn
    public String path;
    @notColumn
    public int width;
    @notColumn
    public int height;
    @notColumn
    public long size;
    @notColumn
    public int imageType;
    @notColumn
    public long uniseq;
    @notColumn
    public String uuid;
    @notColumn
    public String md5;
    @notColumn
    public long groupFileID;
    @notColumn
    public int fileSizeFlag;

    @Override
    public String getTableName()
    {
        // Returns "MessageRecord", the superclass's simple name, so picture rows share that table.
        return MessageRecord.class.getSimpleName();
    }
}
