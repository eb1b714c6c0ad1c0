/*
 * Posts a share form to QZone off the main thread and hands a result code back on the activity's
 * thread. share starts a named worker thread that calls post, then passes the code to the callback
 * through runOnUiThread, so the callback may touch views. post turns every key of the bundle into
 * a URL-encoded form field and POSTs the form to the share address as mapped by
 * AppSetting.localUrl. It then reads the whole answer and returns 0 when the answer holds
 * "code":0, 1 otherwise, and -1 when any I/O step fails.
 */
package com.tencent.extension.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.util.QLog;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Posts a share to the account's QZone: the bundle's fields (uin and vkey, which sign the request,
 * title, summary, url, fromUrl, site, imageUrl, comment) go as a form to QZone's share address,
 * which answers {"code":0} when it took the share.
 */
public class ShareToQZone
{
    private static final String TAG = "ShareToQZone";
    private static final String SHARE_URL = "http://qzone.example/qzone/share";

    /** Posts on a thread of its own; the callback hears the result code on the activity's thread (-1: no answer). */
    public static void share(final Activity activity, final Bundle bundle, final ShareToQZoneBack callback)
    {
        new Thread(TAG)
        {
            @Override
            public void run()
            {
                // The network exchange runs here on the worker thread, because Android rejects
                // network calls made on the main thread.
                final int code = post(bundle);
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The callback always runs, including for -1, so a caller waiting on it is
                        // never left hanging.
                        callback.onShareFinished(code);
                    }
                });
            }
        }.start();
    }

    private static int post(Bundle bundle)
    {
        StringBuilder form = new StringBuilder();
        try
        {
            for (String key : bundle.keySet())
            {
                // Only values are encoded; keys are written as they are, and the separator is
                // skipped before the first field. Example: title "a b" and url "x" give
                // title=a+b&url=x, in the bundle's key order.
                form.append(form.length() == 0 ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(bundle.get(key)), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(AppSetting.localUrl(SHARE_URL)).openConnection();
            try
            {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream())
                {
                    // Stripping spaces lets {"code": 0} match as well. An HTTP error status makes
                    // getInputStream throw, which ends in -1 rather than 1.
                    return IOUtils.toString(in, "UTF-8").replace(" ", "").contains("\"code\":0") ? 0 : 1;
                }
            } finally
            {
                // Runs after both a finished and a failed exchange, so the connection is released
                // either way.
                connection.disconnect();
            }
        } catch (IOException e)
        {
            QLog.e(TAG, "share failed", e);
            // -1 also covers a value that can't be encoded and an address that can't be parsed,
            // since both throw IOException subclasses.
            return -1;
        }
    }
}
