/*
 * Adds nothing to BaseTransProcessor but a constructor that passes peer, url, direction and
 * emoticon stream straight through; being abstract, it leaves updateMessage and getUin to a
 * subclass.
 */
package com.tencent.mobileqq.transfile;

/**
 * The transfer of a friend's chat picture. The back end carries the pictures of troops and
 * discussions only (see GroupTransFileProcessor), so no such transfer is made here: the screens
 * that listen for transfers name this kind and find none of it.
 */
public abstract class BuddyTransfileProcessor extends BaseTransProcessor
{
    public BuddyTransfileProcessor(String uin, String url, boolean isSend, FileIoHelper ioHelper)
    {
        super(uin, url, isSend, ioHelper);
    }
}
