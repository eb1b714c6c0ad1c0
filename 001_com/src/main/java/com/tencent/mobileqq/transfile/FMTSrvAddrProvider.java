/*
 * Offers one shared provider whose only server kind is GROUP_DOWN_SRV; its lookup always returns
 * null and failure reports are ignored, so repeated calls give the same answer.
 */
package com.tencent.mobileqq.transfile;

/**
 * The addresses of the file servers a transfer may use in place of the host its url names, by
 * kind. The back end sends no such list here, so there is none: a url keeps its host, which
 * AppSetting.localUrl takes to the back end's web server.
 */
public class FMTSrvAddrProvider
{
    public enum FMTSrvAddrType
    {
        GROUP_DOWN_SRV
    }

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final FMTSrvAddrProvider instance = new FMTSrvAddrProvider();

    public static FMTSrvAddrProvider getInstance()
    {
        return instance;
    }

    /**
     * @return the address ("http://host:port/") to use, or null to keep the url's host
     */
    public String getSrvAddr(FMTSrvAddrType type)
    {
        return null;
    }

    /**
     * A transfer through the url failed: its address is not offered again.
     */
    public void onSrvAddrFailed(FMTSrvAddrType type, String url)
    {
    }
}
