/*
 * Base class for handlers of the requests that the program's own web pages make by navigating. The
 * screen puts a PluginRuntime in the public mRuntime field and then offers navigations through
 * handleRequest. Subclasses override handleSchemaRequest; the default declines every request, so a
 * plugin that does not override it lets every navigation go ahead.
 */
package com.tencent.mobileqq.webviewplugin;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.common.app.AppInterface;

/**
 * A part of the web screen (QQBrowserActivity) that serves the program's own pages: it takes the
 * addresses such a page goes to that mean a request of the page to the program.
 */
public abstract class WebViewPlugin
{
    /** What the plugin works with: the page's web view, the account's runtime and the screen. */
    public static class PluginRuntime
    {
        /**
         * All three are set once in the constructor and never replaced.
         */
        private final WebView webView;
        private final AppInterface app;
        private final Activity activity;

        public PluginRuntime(WebView webView, AppInterface app, Activity activity)
        {
            this.webView = webView;
            this.app = app;
            this.activity = activity;
        }

        public WebView getWebView()
        {
            return webView;
        }

        /** The account's runtime. */
        public AppInterface a_3()
        {
            return app;
        }

        /** The screen the page is on. */
        public Activity a_4()
        {
            return activity;
        }
    }

    /**
     * Null until the screen assigns it, so a handler must not read it before then.
     */
    public PluginRuntime mRuntime;

    /**
     * @param url the address the page goes to
     * @param scheme its scheme
     * @return whether the plugin took it, so the page does not go there
     */
    protected boolean handleSchemaRequest(String url, String scheme)
    {
        return false;
    }

    /** As handleSchemaRequest, for the web screen. */
    public boolean handleRequest(String url, String scheme)
    {
        // A public entry point that only delegates, so subclasses change behaviour through the
        // protected method.
        return handleSchemaRequest(url, scheme);
    }
}
