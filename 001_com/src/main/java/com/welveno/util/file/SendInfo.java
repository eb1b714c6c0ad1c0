/*
 * Carries a file to be sent between the data line screens as a Parcelable. create checks that the
 * path is a real file and sets the type from the name's MIME type. createFromParcel rebuilds the
 * fields as they were written, without those checks. The type stays writable so that a caller can
 * override the MIME-based choice.
 */
package com.welveno.util.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.app.DataLineHandler;

import java.io.File;

/**
 * A file the data line screens hand back to be sent: its path, the thumbnail made for it (null
 * for none), the session id of the message made for it (0 for none yet) and its type (a
 * DataLineHandler.EFILETYPE ordinal, by its name's MIME type unless set).
 */
public class SendInfo implements Parcelable
{
    private final String path;
    private final String thumbPath;
    private final long msgId;
    private int fileType;

    private SendInfo(String path, String thumbPath, long msgId)
    {
        this.path = path;
        this.thumbPath = thumbPath;
        this.msgId = msgId;
    }

    /**
     * @return null when there is no such file
     */
    public static SendInfo create(String path, String thumbPath, long msgId)
    {
        // A folder or a missing path gives null, as a null path does.
        if (path == null || !new File(path).isFile())
        {
            return null;
        }
        SendInfo info = new SendInfo(path, thumbPath, msgId);
        String type = FileUtil.getMIMEType(path);
        // Anything whose MIME type starts with neither image/ nor video/ becomes FILE_TYPE_FILE.
        // Only the ordinal is stored, so reordering the enum changes what stored and parcelled
        // values mean.
        info.fileType = (type.startsWith("image/") ? DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE
                : type.startsWith("video/") ? DataLineHandler.EFILETYPE.FILE_TYPE_VIDEO : DataLineHandler.EFILETYPE.FILE_TYPE_FILE).ordinal();
        return info;
    }

    public String getPath()
    {
        return path;
    }

    public String getThumbPath()
    {
        return thumbPath;
    }

    public long getMsgId()
    {
        return msgId;
    }

    public int getFileType()
    {
        return fileType;
    }

    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // createFromParcel reads these in this same order, so a new field must be added at the
        // same position in both places.
        out.writeString(path);
        out.writeString(thumbPath);
        out.writeLong(msgId);
        out.writeInt(fileType);
    }

    public static final Parcelable.Creator<SendInfo> CREATOR = new Parcelable.Creator<SendInfo>()
    {
        @Override
        public SendInfo createFromParcel(Parcel in)
        {
            SendInfo info = new SendInfo(in.readString(), in.readString(), in.readLong());
            // Set after construction because the constructor leaves fileType to create.
            info.fileType = in.readInt();
            return info;
        }

        @Override
        public SendInfo[] newArray(int size)
        {
            return new SendInfo[size];
        }
    };
}
