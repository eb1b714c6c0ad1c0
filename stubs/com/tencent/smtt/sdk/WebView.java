/*
 * Stand-in for the maker's web view SDK: its WebView is Android's own, and the page's events go to
 * the SDK's WebViewClient (see setWebViewClient).
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;

public class WebView extends android.webkit.WebView
{
    public WebView(Context context)
    {
        super(context);
    }

    public void setWebViewClient(final WebViewClient client)
    {
        // Only these three events are forwarded here; the SDK's web view also passes its client
        // others, such as load errors.
        super.setWebViewClient(new android.webkit.WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url)
            {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon)
            {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url)
            {
                client.onPageFinished(WebView.this, url);
            }
        });
    }
}
