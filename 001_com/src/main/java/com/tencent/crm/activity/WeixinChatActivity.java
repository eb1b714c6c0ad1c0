/*
 * Runs the base chat screen setup and then reports an entry event carrying the contact's openid
 * from the Weixin manager and the account uins. It also swaps the session's action button for the
 * action icon.
 */
package com.tencent.crm.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.mobileqq.activity.ChatActivity;

import java.util.Properties;

public class WeixinChatActivity extends ChatActivity {

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        // Always returns true, whatever super returns. Properties rejects null values, so each id
        // must be non-null here.
        super.doOnCreate(savedInstanceState);
        Properties properties = new Properties();
        properties.put("openid", this.app.getWeixinManager().getOpenId(sessionInfo.friendUin));
        properties.put("extUin", this.app.getBmqqAccountInfo().uin);
        properties.put("masterUin", this.app.getBmqqAccountInfo().masterUin);
        properties.put("wxUin", this.sessionInfo.friendUin);
        MtaReportUtil.trackCustomKVEvent(this.app, "ActEnterWxAio", properties);
        return true;
    }

    @Override
    protected void initSession(Intent intent) {
        super.initSession(intent);
        // Runs after super so that hiding the button and showing the icon override the base
        // session setup.
        this.actionButton.setVisibility(8);
        this.actionIcon.setVisibility(0);
    }


}
