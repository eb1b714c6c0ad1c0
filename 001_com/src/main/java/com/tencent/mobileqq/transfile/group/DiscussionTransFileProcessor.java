/*
 * Sends discussions down the troop upload path, marking the request as a discussion and using the
 * numeric uin as its code.
 */
package com.tencent.mobileqq.transfile.group;

import com.tencent.mobileqq.transfile.FileIoHelper;

/**
 * A discussion's picture: as a troop's, with the discussion's uin as its code.
 */
public class DiscussionTransFileProcessor extends GroupTransFileProcessor
{
    public DiscussionTransFileProcessor(String discussionUin, String url, boolean isSend, String filePath, int fileType,
            FileIoHelper ioHelper, int msgType)
    {
        super(discussionUin, url, isSend, filePath, fileType, ioHelper, msgType);
        // Assigned after the superclass constructor has run, so code inside that constructor does
        // not yet see 1.
        this.isDiscuss = 1;
    }

    @Override
    protected long getTroopCode(String discussionUin)
    {
        // Throws NumberFormatException for a uin that is not a decimal long.
        return Long.parseLong(discussionUin);
    }
}
