/*
 * Downloads a list of files on an AsyncTask worker thread, saves each one in a cabin folder under
 * the app's files directory, and reports the saved paths or the first error through a callback.
 * downloadAll calls downloadFile once per task, in order. downloadFile sends GET requests and
 * follows 302 redirects itself, up to a fixed limit. A failure stores the exception in the error
 * field and cancels the task. AsyncTask then calls onCancelled instead of onPostExecute, so the
 * callback gets onError rather than onTasksCompleted.
 */
package com.tencent.bmqq.dailyreport.download;

import android.content.Context;
import android.os.AsyncTask;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class DownloadFileTask
        extends AsyncTask {
    /**
     * Called on the UI thread, either with the list of saved file paths or with the exception that
     * stopped the run.
     */
    public static interface DownloadFileTaskCallback {
        public abstract void onTasksCompleted(List<String> result);
        public abstract void onError(Exception e);
    }

    private static final String LOG_TAG = "DownloadFileTask";
    private static final String USER_AGENT =
            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)";
    /**
     * Sets the limit for the redirect loop in downloadFile; with the value 4, each file gets at
     * most five requests.
     */
    private int maxRedirects = 4;
    private DownloadFileTaskCallback callback;
    private Context context;
    /**
     * Written on the worker thread by handleError and read in onCancelled; it stays null if the
     * task is cancelled from outside.
     */
    private Exception error;

    @Override
    protected Object doInBackground(Object[] params) {
        // The params must be DownloadTaskInfo instances, because the array is cast before use.
        return downloadAll((DownloadTaskInfo[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

    public DownloadFileTask(Context context, DownloadFileTaskCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    protected void onPreExecute() {
    }

    protected List<String> downloadAll(DownloadTaskInfo... tasks) {
        // A null array gives a null result, which onPostExecute passes to the callback unchanged.
        if (tasks == null) return null;
        List<String> list = new ArrayList<>();
        for (DownloadTaskInfo t : tasks) {
            // After handleError cancels the task, this check stops the loop before the next file
            // starts; a cancel from outside also ends the loop here.
            if (isCancelled()) break;
            try {
                // A null path is added when the redirect limit runs out without a 200 response.
                list.add(downloadFile(t));
            } catch (KeyManagementException e) {
                e.printStackTrace();
                handleError(e);
            } catch (KeyStoreException e) {
                e.printStackTrace();
                handleError(e);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                handleError(e);
            } catch (IOException e) {
                e.printStackTrace();
                handleError(e);
            }
        }
        return list;
    }

    // the error goes to the callback on the UI thread, in onCancelled
    private void handleError(Exception e) {
        error = e;
        // Once the task is cancelled, AsyncTask skips onPostExecute, so any paths already
        // collected are never delivered.
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onError(error);
        }
    }

    protected void deliverResult(List<String> result) {
        if (callback != null) {
            callback.onTasksCompleted(result);
        }
    }

    /**
     * Creates basePath/cabin if it does not exist and returns its absolute path; if mkdirs fails,
     * the IOException aborts the whole run.
     */
    private String ensureCabinDir(String basePath) throws IOException {
        File jsonCache = new File(basePath + "/cabin");
        if (!jsonCache.exists()) {
            if (!jsonCache.mkdirs()) {
                throw new IOException("Failed to create json cache");
            }
        }
        return jsonCache.getAbsolutePath();
    }

    private synchronized String downloadFile(DownloadTaskInfo info)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, IOException {
        // One context and one client serve every request for this file, including the redirected
        // ones.
        BasicHttpContext localContext = new BasicHttpContext();
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.protocol.allow-circular-redirects", true);
        String targetUrl = info.getUrl();
        int count = 0;
        try {
            // Because count is post-incremented, the check passes for the values 0 through 4,
            // which allows five requests before the method returns null.
            while (count++ <= maxRedirects) {
                QLog.d(LOG_TAG, 2, "targetUrl ---> " + targetUrl);
                HttpGet getRequest = new HttpGet(targetUrl);
                getRequest.setHeader("User-Agent", USER_AGENT);
                HttpResponse response = client.execute(getRequest, localContext);
                QLog.d(LOG_TAG, 2, "http response status code ---> " + response.getStatusLine().getStatusCode());
                int code = response.getStatusLine().getStatusCode();
                if (code == 200) {
                    String fileName = info.getFileName();
                    // The whole response body is read into memory before any file is opened.
                    byte[] data = EntityUtils.toByteArray(response.getEntity());
                    BufferedOutputStream os = null;
                    // A file that already exists with the same name is overwritten.
                    String filePath = ensureCabinDir(context.getFilesDir().getAbsolutePath()) + File.separator + fileName;
                    os = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
                    os.write(data);
                    os.close();
                    return filePath;
                } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                    //如果是重定向
                    Header locationHeader = response.getFirstHeader("Location");
                    // If the Location header is missing, the same URL is requested again, and that
                    // still uses up one attempt.
                    if (locationHeader != null) {
                        targetUrl = locationHeader.getValue();
                    }
                } else {
                    // Any status other than 200 or 302 ends this file with an IOException that
                    // holds the code, and that exception cancels the whole task.
                    throw new IOException("错误码：" + code);
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (ParseException e1) {
            throw e1;
        } finally {
            // Runs on every exit, so this file's client releases its connections whether the
            // download succeeds, fails or runs out of redirects.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

}
