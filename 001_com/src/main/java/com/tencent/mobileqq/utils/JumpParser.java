/*
 * Turns a link string into a JumpAction, or into null for anything that is not a hierarchical
 * mqqapi link with a host.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.net.Uri;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * Reads the app's own jump links (mqqapi://server/action?...) into a JumpAction.
 */
public class JumpParser {
    public static final String SCHEME = "mqqapi";

    /** The link's action, null when the link is not one of the app's own (e.g. a web address). */
    public static JumpAction parser(QQAppInterface app, Context context, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        // The host test also turns away opaque links such as mqqapi:x, whose getHost is null and
        // on which getQueryParameterNames would throw.
        if (uri == null || !SCHEME.equals(uri.getScheme()) || uri.getHost() == null) {
            return null;
        }
        JumpAction action = new JumpAction(uri.getHost());
        for (String name : uri.getQueryParameterNames()) {
            action.putAttribute(name, uri.getQueryParameter(name));
        }
        return action;
    }
}
