/*
 * Downloads a batch of files off the UI thread and writes each response body into a cabin folder
 * under the app's private files directory. doInBackground walks the task infos in order and calls
 * downloadToFile for each one; that method follows 302 responses and saves the body on a 200. The
 * callback gets onSuccess with the saved paths from onPostExecute. It gets onFailure from
 * onCancelled once any download throws and the task cancels itself.
 */
package com.tencent.hrtx.dailyreport.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.util.QLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class DownloadFileTask extends AsyncTask<DownloadTaskInfo, Void, List<String>> {
    private static final String TAG = "DownloadFileTask";
    private final static String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)";
    private Context context;
    /**
     * Bounds the loop in downloadToFile: retries goes from 0 through 4, so at most five requests
     * are made per file, redirects included.
     */
    private int maxRetries = 4;
    private DownloadFileTaskCallback callback;

    public interface DownloadFileTaskCallback {
        void onSuccess(List<String> downloadedJsonFilePaths);
        void onFailure();
    }

    public DownloadFileTask(Context context, DownloadFileTaskCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected List<String> doInBackground(DownloadTaskInfo... params) {
        return downloadAll(params);
    }

    @Override
    protected void onPostExecute(List<String> result) {
        deliverResult(result);
    }

    private List<String> downloadAll(DownloadTaskInfo... params) {
        // A null varargs array yields a null result, which onPostExecute still passes to
        // onSuccess.
        if (params == null) return null;
        List<String> paths = new ArrayList<String>();
        String jsonFilePath = null;
        for (DownloadTaskInfo param : params) {
            // Checked before each file, so a cancel from outside or from abort stops further
            // downloads; files already written stay on disk.
            if (isCancelled()) break;
            try {
                jsonFilePath = downloadToFile(param);
                // downloadToFile returns null when five 302 responses come in a row, and that null
                // is added to the list as is.
                paths.add(jsonFilePath);
            } catch (KeyManagementException e1) {
            e1.printStackTrace();
            // After a failure the loop stops, so onFailure fires once.
            abort();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            abort();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            abort();
        } catch (IOException e) {
            e.printStackTrace();
            abort();
        }
        }

        return paths;
    }

    private void abort() {
        // Cancelling skips onPostExecute, so onSuccess is not delivered after abort; onCancelled
        // tells the callback on the UI thread.
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private void deliverResult(List<String> res) {
        if (callback != null) {
            callback.onSuccess(res);
        }
    }

    private static String getFileCabin(String baseDir) throws IOException{
        // Created on first use together with any missing parents; a failure to create it surfaces
        // as IOException, which fails the whole task.
        File cabin = new File(baseDir + "/cabin");
        if (!cabin.exists()) {
            if (!cabin.mkdirs())
                throw new IOException("Failed to create json cache");
        }

        return cabin.getAbsolutePath();
    }

    /**
     * Synchronized on the task instance; each call builds and shuts down its own HttpClient.
     */
    private synchronized String downloadToFile(DownloadTaskInfo param) throws IOException, KeyStoreException, KeyManagementException, NoSuchAlgorithmException {
        HttpContext localContext = new BasicHttpContext();
        HttpClient httpClient = new DefaultHttpClient();
        // Lets HttpClient's own redirect handling follow chains that revisit a URL instead of
        // failing with a circular-redirect error.
        httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

        String filePath = null;
        String targetUrl = param.getUrl();
        try {
            int retries = 0;
            while (retries <= maxRetries) {
                QLog.d(TAG, "targetUrl ---> " + targetUrl);
                HttpGet request = new HttpGet(AppSetting.localUrl(targetUrl));
                request.setHeader(HTTP.USER_AGENT, USER_AGENT);
                retries ++;
                HttpResponse response  = httpClient.execute(request, localContext);
                QLog.d(TAG, "http response status code ---> " + response.getStatusLine().getStatusCode());
                int statusCode = response.getStatusLine().getStatusCode();
                switch (statusCode) {
                    case HttpStatus.SC_OK:
                        String fileName = param.getFileName();
                        // The whole body is read into memory before writing, and a file of the
                        // same name already in the cabin is overwritten.
                        byte[] responseBytes = EntityUtils.toByteArray(response.getEntity());
                        final StringBuilder sb = new StringBuilder();
                        String filesDir = context.getFilesDir().getAbsolutePath();
                        sb.append(getFileCabin(filesDir)).append(File.separator).append(fileName);
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(sb.toString())));
                        bos.write(responseBytes);
                        bos.close();
                        filePath = sb.toString();
                        return filePath;
                    case HttpStatus.SC_MOVED_TEMPORARILY:
                        Header header = response.getFirstHeader("Location");
                        // A 302 without a Location header repeats the same URL and uses up one of
                        // the five attempts.
                        if (header != null){
                            targetUrl = header.getValue();
                        }
                        break;
                    default:
                        // Any other status, such as 404 or 500, fails this file, and downloadAll
                        // then aborts the whole task.
                        throw new IOException("错误码：" + statusCode);
                }
            }
        } catch (ParseException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
        finally {
            // Runs on every exit, including the early return on 200, so connections are released
            // after each file.
            httpClient.getConnectionManager().shutdown();
        }

        // Reached only after five 302 responses in a row with no 200.
        return null;
    }

}
