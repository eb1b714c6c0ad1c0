/*
 * Stores one data-line message per row. The msgtype constants mark the three file kinds, while
 * texts use MessageRecord's text type. The paths and the size describe the local file, and issuc
 * and progress tell how far a transfer got.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.notColumn;

/**
 * A message of the data line between the phone and the account's computer: a text (msgtype
 * MessageRecord.MSG_TYPE_TEXT) or a picture (-2000), video (-2333) or other file (-2005) of one
 * transfer (sessionid), sent (issend 1) or received. progress reaches 1 when the message went
 * through; issuc turns false when it failed (a stored one that never went through failed too).
 * serverPath and md5 name a received file on the file server until it is fetched.
 */
public class DataLineMsgRecord extends Entity
{
    public static final int MSG_TYPE_PICTURE = -2000;
    public static final int MSG_TYPE_FILE = -2005;
    public static final int MSG_TYPE_VIDEO = -2333;

    /** The row id, kept by DataLineMsgProxy. */
    @notColumn
    public long msgId;
    public String msg;
    public int msgtype;
    public long sessionid;
    public int issend;
    public boolean isread;
    public long time;
    public long shmsgseq;
    public String path;
    public String thumbPath;
    public String filename;
    public long filesize;
    public boolean issuc;
    public float progress;
    public String serverPath;
    public byte[] md5;
}
