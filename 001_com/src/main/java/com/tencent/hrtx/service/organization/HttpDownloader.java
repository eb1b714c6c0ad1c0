/*
 * Fetches a URL into memory with Apache HttpClient. Each call builds a new client and a context
 * with its own cookie store, allows circular redirects, and issues one GET to the address returned
 * by AppSetting.localUrl. It returns the response body, and any status other than 200 becomes an
 * IOException.
 */
package com.tencent.hrtx.service.organization;

import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.util.QLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpDownloader {
    static private String TAG = "HttpDownloader";

    static public byte[] downloadFile(String org, String url_param, String targetUrl) throws Exception{
        HttpClient client = null;
        HttpContext context = new BasicHttpContext();
        
        context.setAttribute("http.cookie-store", new BasicCookieStore());
        int statusCode = 0;
        client = new DefaultHttpClient();
        HttpResponse response;
        client.getParams().setParameter("http.protocol.allow-circular-redirects", true);
        try {
            HttpGet getRequest = null;
            QLog.d(TAG, "targetUrl ---> " + targetUrl);
            getRequest = new HttpGet(AppSetting.localUrl(targetUrl));
            response = client.execute(getRequest, context);
            QLog.d(TAG,"http response status code ---> "+response.getStatusLine().getStatusCode());
            statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new IOException("status code\uff1a"+statusCode);
            }
            // The body is read fully here because the finally block shuts down the connection
            // manager, after which the entity stream could no longer be read.
            byte[] bytes = EntityUtils.toByteArray(response.getEntity());
            return bytes;
        }
        finally
        {
            // Runs on success and on every exception, so each call releases its own client's
            // connections.
            client.getConnectionManager().shutdown();
        }
    }

}
