/*
 * Builds and splits the five-field '|' text of a file message; the two helpers undo each other as
 * long as no field holds a '|'.
 */
package com.tencent.mobileqq.transfile;

/**
 * The text a picture or voice message stores (MessageRecord.msg): where its file is, its size,
 * its file type, whether it is the account's own (sent) file, and its url on the server, separated
 * by '|'. A size of -1 marks a file that could not be sent.
 */
public class TransfileUtile
{
    private static final String SEPARATOR = "|";

    public static String makeTransFileProtocolData(String path, long size, int fileType, boolean isSend)
    {
        return makeTransFileProtocolData(path, size, fileType, isSend, "");
    }

    public static String makeTransFileProtocolData(String path, long size, int fileType, boolean isSend, String url)
    {
        // A null url becomes empty, so "/a.jpg", 0, 1, true gives "/a.jpg|0|1|1|".
        return path + SEPARATOR + size + SEPARATOR + fileType + SEPARATOR + (isSend ? 1 : 0) + SEPARATOR
                + (url == null ? "" : url);
    }

    /**
     * The parts of a message's text: path, size, file type, send flag and url; null when it is no
     * such text.
     */
    public static String[] analysisTransFileProtocolData(String data)
    {
        // The -1 limit keeps the trailing empty url; without it "/a.jpg|0|1|1|" would split into
        // four parts and be refused.
        String[] parts = data == null ? null : data.split("\\|", -1);
        return parts == null || parts.length != 5 ? null : parts;
    }
}
