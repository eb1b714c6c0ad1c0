/*
 * Plain holder, filled by PicBusiManager.createForwardInfo and read by its launch.
 */
package com.tencent.mobileqq.pic;

/**
 * A picture to forward: its file, and the chat it goes to.
 */
public class PicFowardInfo
{
    public String path;
    public String peerUin;
    public int uinType;
}
