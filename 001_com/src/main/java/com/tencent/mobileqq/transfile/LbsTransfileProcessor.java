/*
 * Like the friend's base, it only forwards its constructor arguments to BaseTransProcessor and
 * stays abstract.
 */
package com.tencent.mobileqq.transfile;

/**
 * The transfer of a picture in a chat with someone nearby. As a friend's (BuddyTransfileProcessor),
 * no such transfer is made here.
 */
public abstract class LbsTransfileProcessor extends BaseTransProcessor
{
    public LbsTransfileProcessor(String uin, String url, boolean isSend, FileIoHelper ioHelper)
    {
        super(uin, url, isSend, ioHelper);
    }
}
