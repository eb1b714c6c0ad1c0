/*
 * Carries a fixed command and business type; the forward info is attached later through
 * setForwardInfo.
 */
package com.tencent.mobileqq.pic;

/**
 * A request of the picture business (PicBusiManager): its command, the business it is for, and
 * the picture forwarded.
 */
public class PicReq
{
    public final int cmd;
    public final int busiType;
    /**
     * Null until set, and launch does nothing while it is null.
     */
    public PicFowardInfo forwardInfo;

    PicReq(int cmd, int busiType)
    {
        this.cmd = cmd;
        this.busiType = busiType;
    }

    public void setForwardInfo(PicFowardInfo forwardInfo)
    {
        this.forwardInfo = forwardInfo;
    }
}
