package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

/**
 * Shows a web page under the title bar: the intent's "url" (else its data) with its "title". Like
 * every web host the program names, the page is fetched from the back end's web server.
 */
public class QQBrowserActivity extends IphoneTitleBarActivity {

    /**
     * Cleared before onCreate by a screen that sets the title bar's right button up itself; this
     * screen puts nothing there of its own.
     */
    protected boolean defaultBehaviorEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        if (url == null && getIntent().getData() != null) {
            url = getIntent().getData().toString();
        }
        if (url != null) {
            webView.loadUrl(AppSetting.localUrl(url));
        }
    }
}
