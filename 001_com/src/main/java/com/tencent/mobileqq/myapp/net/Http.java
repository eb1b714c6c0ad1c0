/*
 * Performs one blocking exchange over HttpURLConnection. The path becomes a full address through
 * AppSetting.localUrl, the headers and an optional body go out, and a 200 response is read fully
 * into a byte array. The connection is disconnected in finally, whatever the outcome.
 */
package com.tencent.mobileqq.myapp.net;

import com.tencent.common.config.AppSetting;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request body to the back end's web server (AppSetting.localUrl) and gives the
 * response body back.
 */
public class Http
{
    /**
     * The connect and read timeouts are in milliseconds, 30 seconds each.
     */
    private static final int TIMEOUT = 30000;

    /**
     * @throws HttpResponseException when the server answers with a status other than 200
     */
    public static byte[] sendRequest(String url, byte[] body, String method, Header[] headers) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppSetting.localUrl(url)).openConnection();
        try
        {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            // headers must not be null; pass an empty array for none.
            for (Header header : headers)
            {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            // Without a body no output stream is opened, so nothing is sent after the headers.
            if (body != null)
            {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Any other status, 204 included, throws before the body is read.
            if (code != HttpURLConnection.HTTP_OK)
            {
                throw new HttpResponseException(code, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream())
            {
                return IOUtils.toByteArray(in);
            }
        } finally
        {
            connection.disconnect();
        }
    }
}
