/*
 * Holds what a processor and the screens share about one transfer, and owns its file streams. A
 * sent file is read in slices through a RandomAccessFile kept open between calls, and a received
 * one is written through revStream. closeStream releases both when the transfer ends. The STATUS_
 * values put the direction in the thousands and the stage in the last digit.
 */
package com.tencent.mobileqq.transfile;

import KQQFS.VerifyCode;

import com.tencent.mobileqq.utils.httputils.HttpMsg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The state of one transfer (a processor's file): what it moves (fileType 1 a picture, 65537 its
 * thumbnail, 65538 an emoticon, 2 a voice), which way (actionType 0 send, 1 receive), the message
 * it belongs to, its local paths and server urls, its sizes and status (STATUS_...), the stream a
 * received file is written to and the request on the way.
 */
public class FileMsg
{
    public static final int STATUS_SEND_START = 1001;
    public static final int STATUS_SEND_PROCESS = 1002;
    public static final int STATUS_SEND_FINISHED = 1003;
    public static final int STATUS_SEND_CANCEL = 1004;
    public static final int STATUS_SEND_ERROR = 1005;
    public static final int STATUS_RECV_START = 2001;
    public static final int STATUS_RECV_PROCESS = 2002;
    public static final int STATUS_RECV_FINISHED = 2003;
    public static final int STATUS_RECV_CANCEL = 2004;
    public static final int STATUS_RECV_ERROR = 2005;

    public int actionType;
    public int fileType;
    public int channel;
    /**
     * -1 until the processor's first status change; -1 % 1000 is -1, so it never counts as final.
     */
    public int status = -1;
    public String peerUin;
    public long msgId;
    public String filePath;
    public String thumbPath;
    public String tmpFilePath;
    public String fileUrl;
    public String thumbUrl;
    public String serverPath;
    public String fileKey;
    public String fileExtension = ".jpg";
    public long fileSize;
    public long transferedSize;
    public int sendFlag;
    public String appendText;
    public String sendExtra;
    public long startTime;
    public String msgTime;
    public HttpMsg curRequest;
    public OutputStream revStream;
    /** The stream of an emoticon's file, when it is not a file on disk. */
    public FileIoHelper ioHelper;
    /** The step the transfer reached and the step's state (updateState). */
    public int step;
    public int stepState;
    public VerifyCode verifyCode;
    public byte[] verifyCodeData;
    public int verifyCodeSeq;

    private RandomAccessFile sendStream;

    /**
     * The transfer's progress in percent.
     */
    public int getProgress()
    {
        // A size of 0 or less gives 0 rather than dividing by zero, and the result is capped at
        // 100; 50 of 200 bytes gives 100 * 50 / 200 = 25.
        return fileSize <= 0 ? 0 : (int) Math.min(100, 100 * transferedSize / fileSize);
    }

    public void updateState(int step, int stepState)
    {
        this.step = step;
        this.stepState = stepState;
    }

    /**
     * Opens the file a received file is written to; revStream stays null when it can't be made.
     */
    public void openRevStream(String path)
    {
        try
        {
            // A path that can't be opened throws FileNotFoundException, an IOException, so
            // revStream is left null for the caller to check.
            revStream = new FileOutputStream(path);
        } catch (IOException e)
        {
            revStream = null;
        }
    }

    /**
     * The length bytes of the sent file from its offset, or null when they can't be read. An
     * emoticon (fileType 65538) is read whole from its ioHelper stream.
     */
    public byte[] getSendStreamSlice(int offset, int length)
    {
        // Made before the try, so a negative length throws rather than returning null.
        byte[] slice = new byte[length];
        try
        {
            if (fileType == 65538 && ioHelper != null)
            {
                // An emoticon's stream is opened afresh for each slice and closed after it, so
                // each call skips from the stream's start to the offset.
                try (InputStream in = ioHelper.openEmoticonStream(fileKey))
                {
                    in.skip(offset);
                    int read = 0;
                    // read may return fewer bytes than asked, so it loops until the slice is full
                    // or the stream ends; a short read gives null.
                    for (int n; read < length && (n = in.read(slice, read, length - read)) > 0;)
                    {
                        read += n;
                    }
                    return read == length ? slice : null;
                }
            }
            // The file is opened on first use and kept open, so later slices only seek;
            // resetSendStream forces a reopen.
            if (sendStream == null)
            {
                sendStream = new RandomAccessFile(filePath, "r");
            }
            sendStream.seek(offset);
            // readFully throws EOFException when the file ends before the slice is full, which
            // yields null.
            sendStream.readFully(slice);
            return slice;
        } catch (IOException | RuntimeException e)
        {
            return null;
        }
    }

    public void resetSendStream()
    {
        if (sendStream != null)
        {
            try
            {
                sendStream.close();
            } catch (IOException e)
            {
                // closed anyway
            }
            sendStream = null;
        }
    }

    public void closeStream()
    {
        // Both directions' streams are released, whichever one the transfer used.
        resetSendStream();
        if (revStream != null)
        {
            try
            {
                revStream.close();
            } catch (IOException e)
            {
                // closed anyway
            }
            revStream = null;
        }
    }

    /**
     * The time now as yyyyMMddHHmmss, which names a received voice file.
     */
    public static String getTransFileDateTime()
    {
        // A new formatter is made on each call, since SimpleDateFormat is not safe to share
        // between threads; it uses the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
