/*
 * Fetches one address with a fresh DefaultHttpClient and streams a 200 answer into the target
 * file. When the server sends a filename, the file is renamed next to itself. The shorter
 * overloads supply a DownloadInfo and a new cookie store and end in the four-argument method; the
 * boolean form reduces its int result to success or failure. escapeUrl is a separate step for
 * addresses that HttpGet would reject.
 */
package com.tencent.mobileqq.utils;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.emoticon.DownloadInfo;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a file over HTTP from the web server the address names (AppSetting.localUrl sends
 * every web host to the back end's web server).
 */
public class HttpDownloadUtil
{
    private static final String TAG = "HttpDownloadUtil";

    /**
     * The address with the characters that a URI can't hold (spaces, other scripts) escaped, for
     * an address that HttpGet refuses as it is; the address as it is when it can't be read.
     */
    public static String escapeUrl(String url)
    {
        try
        {
            URL parsed = new URL(url);
            return new URI(parsed.getProtocol(), parsed.getUserInfo(), parsed.getHost(), parsed.getPort(), parsed.getPath(),
                    parsed.getQuery(), parsed.getRef()).toASCIIString();
        } catch (MalformedURLException | URISyntaxException e)
        {
            return url;
        }
    }

    /**
     * Writes the answer at the address to the file.
     *
     * @return whether the answer came
     */
    public static boolean download(QQAppInterface app, String url, File file)
    {
        // true only for result 0; any HTTP status or -1 gives false.
        return download(app, new DownloadInfo(url, file, 0), null) == 0;
    }

    public static int download(QQAppInterface app, DownloadInfo info, Object listener)
    {
        return download(app, info, listener, new BasicCookieStore());
    }

    /**
     * Writes the answer to info.file. When the server names the file (Content-Disposition), it is
     * renamed to that name in the same folder and info.file is the renamed file.
     *
     * @param listener no caller follows the progress
     * @return 0 on success, else the HTTP status, or -1 when the connection failed
     */
    public static int download(QQAppInterface app, DownloadInfo info, Object listener, CookieStore cookies)
    {
        DefaultHttpClient client = new DefaultHttpClient();
        // The store passed in is used for this request, so callers share cookies across downloads
        // by passing the same store.
        client.setCookieStore(cookies);
        try
        {
            HttpResponse response = client.execute(new HttpGet(AppSetting.localUrl(info.url)));
            int status = response.getStatusLine().getStatusCode();
            // Any status other than 200 is returned as it is, and the file is left untouched.
            if (status != 200)
            {
                QLog.w(TAG, 1, "download " + info.url + ": " + status);
                return status;
            }
            try (OutputStream out = new FileOutputStream(info.file))
            {
                response.getEntity().writeTo(out);
            }
            Header disposition = response.getFirstHeader("Content-Disposition");
            // 9 is the length of "filename=", which cuts out the value after it. Example:
            // attachment; filename="a.zip" gives a.zip once the quotes are stripped.
            int at = disposition == null ? -1 : disposition.getValue().indexOf("filename=");
            if (at >= 0)
            {
                // getName keeps only the last path segment, so the renamed file stays in
                // info.file's folder.
                String name = new File(disposition.getValue().substring(at + 9).replace("\"", "").trim()).getName();
                File named = new File(info.file.getParentFile(), name);
                // If the name is empty, "." or "..", or the rename fails, info.file keeps its
                // first name and the download still counts as a success.
                if (!name.isEmpty() && !name.equals(".") && !name.equals("..") && info.file.renameTo(named))
                {
                    info.file = named;
                }
            }
            return 0;
        } catch (IOException e)
        {
            QLog.w(TAG, 1, "download " + info.url + " failed", e);
            return -1;
        } finally
        {
            // This runs on every exit, including the early status return, so the client's
            // connections are always released.
            client.getConnectionManager().shutdown();
        }
    }
}
