/*
 * Hosts a WebView as the screen's content, loads the address it was opened with, and routes every
 * later navigation through its plugins first. Each plugin gets a runtime holding the web view, the
 * app and the activity before the client is installed. An address no plugin takes is rewritten by
 * AppSetting.localUrl and loaded. Subclasses can reach webView and override handleIntent to change
 * what the opening address does.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.bmqq.webview.plugin.CrmUserInfoWebviewPlugin;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.webviewplugin.WebViewPlugin;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a web page under the title bar: the intent's "url" (else its data) with its "title". Like
 * every web host the program names, the page is fetched from the back end's web server. An address
 * the page goes to is first offered to the program's page plugins (the customer page's
 * CrmUserInfoWebviewPlugin), which take the requests of the program's own pages.
 */
public class QQBrowserActivity extends IphoneTitleBarActivity {

    /**
     * Cleared before onCreate by a screen that sets the title bar's right button up itself; this
     * screen puts nothing there of its own.
     */
    protected boolean defaultBehaviorEnabled = true;
    protected WebView webView;
    /**
     * A fixed list made once per screen; plugins are asked in this order, and the first one that
     * takes an address ends the search.
     */
    private final List<WebViewPlugin> plugins = Arrays.<WebViewPlugin>asList(new CrmUserInfoWebviewPlugin());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        for (WebViewPlugin plugin : plugins) {
            // Set before any page loads, so every plugin has its runtime by the first address it
            // is asked about.
            plugin.mRuntime = new WebViewPlugin.PluginRuntime(webView, app, this);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                for (WebViewPlugin plugin : plugins) {
                    // Each plugin gets the full address together with its scheme.
                    if (plugin.handleRequest(url, Uri.parse(url).getScheme())) {
                        return true;
                    }
                }
                view.loadUrl(AppSetting.localUrl(url));
                // Returning true in both branches means the WebView never loads an address on its
                // own; every load goes through localUrl.
                return true;
            }
        });
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // The "url" extra wins; the intent's data is used only when that extra is absent.
        if (url == null && getIntent().getData() != null) {
            url = getIntent().getData().toString();
        }
        handleIntent(getIntent(), url);
    }

    /** Shows the page of the address the screen is opened with (none for null). */
    public void handleIntent(Intent intent, String url) {
        // With neither an extra nor data, nothing loads and the view stays blank.
        if (url != null) {
            webView.loadUrl(AppSetting.localUrl(url));
        }
    }

    /** The page takes the whole screen. */
    protected void hideTitleBar() {
        // Only the title bar is hidden; the web view already fills the content area and takes the
        // freed space.
        getTitleBarView().setVisibility(View.GONE);
    }
}
