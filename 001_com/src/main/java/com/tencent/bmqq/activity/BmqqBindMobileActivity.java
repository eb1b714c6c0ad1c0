/*
 * Hosts a WebView with JavaScript turned on. It loads the bind page that the intent's url extra
 * names, after passing the address through AppSetting.localUrl. BindMobileWebClient, which holds
 * this activity, handles what the page does.
 */
package com.tencent.bmqq.activity;

import android.os.Bundle;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.smtt.sdk.WebView;

import unnamed.BindMobileWebClient;

/**
 * The enterprise server's page that binds a mobile number to the account (the intent's "url").
 * When the page says the number is bound, the screen closes with it (BindMobileWebClient:
 * "mobile", or "mobileTemp" for a number taken but not yet bound).
 */
public class BmqqBindMobileActivity extends IphoneTitleBarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getString(R.string.bind_mobile_title));
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so the first page load already goes through it.
        webView.setWebViewClient(new BindMobileWebClient(this));
        webView.loadUrl(AppSetting.localUrl(getIntent().getStringExtra("url")));
    }
}
