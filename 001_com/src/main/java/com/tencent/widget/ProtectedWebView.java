/*
 * A WebView subclass built from context and attributes, with nothing added.
 */
package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the plugin pages.
 */
public class ProtectedWebView extends WebView
{
    public ProtectedWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
