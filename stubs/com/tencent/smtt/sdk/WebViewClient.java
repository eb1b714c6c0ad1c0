/*
 * Stand-in for the maker's web view SDK: the events of a WebView's page (see WebView), which a
 * screen overrides; by default the web view loads what the page asks for.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient
{
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }

    public void onPageFinished(WebView view, String url)
    {
    }
}
