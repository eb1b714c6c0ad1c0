/*
 * Starts the app's browser activity with the address in the url extra.
 */
package com.tencent.mobileqq.mtt;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.activity.QQBrowserActivity;

/**
 * Opens a web address that a chat shows as a link: in the program's own browser screen.
 */
public class MttBrowerWrapper
{
    /**
     * The constructor keeps nothing; the static method needs no instance.
     */
    public MttBrowerWrapper(Context context)
    {
    }

    /**
     * @param fromChat whether the link was tapped in a chat (the browser is the same either way)
     */
    public static void gotoWebViewBrowser(Context context, String url, boolean fromChat)
    {
        Intent intent = new Intent(context, QQBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
