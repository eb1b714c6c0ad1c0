/*
 * Looks up a WeChat user's openid in the customer records held by manager 72, which the cast shows
 * to be a CrmUserInfoManager.
 */
package com.tencent.bmqq.app;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.CrmUserInfo;

/**
 * The WeChat users that the customer service talks with (uin type 1026), as their customer
 * records know them.
 */
public class WeixinManager
{
    private final QQAppInterface app;

    public WeixinManager(QQAppInterface app)
    {
        this.app = app;
    }

    /** The user's WeChat openid, or "" when his record has none. */
    public String getOpenId(String uin)
    {
        CrmUserInfo info = ((CrmUserInfoManager) app.getManager(72)).getUserInfo(uin);
        // A missing record and a record with no openid both give the empty string, so a caller
        // never gets null.
        return info == null || info.openid == null ? "" : info.openid;
    }
}
