/*
 * Holds one sharing app's row: strPkgName is the unique key, and the website, the message tail and
 * the last fetch time are plain columns set by whoever fetches them.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * An app that shares into the program, as the back end describes it: its website and the tail its
 * shared messages carry, kept under the key of its SDK id (AppShareIDUtil.sdkID2PkgName) with the
 * time it was last fetched.
 */
public class AppShareID extends Entity
{
    @unique
    public String strPkgName;
    public String officalwebsite;
    public String messagetail;
    public long updateTime;
}
