/*
 * Downloads an upgrade APK over HTTP, resuming from a byte offset through a Range header, and
 * reports progress and the final outcome either as Handler messages or as a status-bar
 * notification plus toast. startDownload records the URL, offset and file name, builds a fresh
 * HTTP client, marks the state as downloading and hands this instance to DownloadThread; the
 * static accessors expose the private download fields to code outside the class. The int state
 * field is shared across threads: pause, resume, cancel, cancelByUrl and detach change it, and the
 * read loop in downloadFile polls it between reads. The expected size and file name of the APK are
 * kept in the "ConfigUpgrade" shared preferences so a later resumed download can be checked
 * against them.
 */
package com.tencent.bmqq.module.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.tencent.bmqq.activity.UpgradeActivity;
import com.tencent.bmqq.util.SharedPreferencesUtil;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.HttpDownloadUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import unnamed.DownloadThread;

/**
 * 升级Handler.
 */
public class UpgradeHandler {

    /**
     * 状态值:空闲.
     */
    public static final int STATE_IDLE = 0;
    /**
     * 默认APK文件名.
     */
    public static final String DEFAULT_APK_NAME = "com.tencent.bmqq.apk";
    /**
     * 状态值:下载中.
     */
    public static final int STATE_DOWNLOADING = 1;
    /**
     * 状态值:暂停中.
     */
    public static final int STATE_PAUSED = 2;


    /**
     * 状态值:撤销.
     */
    public static final int STATE_CANCELLED = 3;

    /**
     * 状态值:结束.
     */
    public static final int STATE_FINISHED = 4;
    /**
     * 通知类型:成功.
     */
    private static final int NOTIFY_SUCCESS = 0;
    /**
     * 通知类型:进行中.
     */
    private static final int NOTIFY_PROGRESS = 1;
    /**
     * 通知类型:URL错误.
     */
    private static final int NOTIFY_URL_ERROR = 2;
    /**
     * 通知类型:文件错误.
     */
    private static final int NOTIFY_FILE_ERROR = 3;
    /**
     * 通知类型:存储器错误.
     */
    private static final int NOTIFY_STORAGE_ERROR = 4;


    /**
     * 通知类型:网络错误.
     */
    private static final int NOTIFY_NETWORK_ERROR = 5;
    /**
     * 通知类型:下载撤销.
     */
    private static final int NOTIFY_CANCELLED = 6;
    /**
     * 最大重试次数.
     */
    private static final int MAX_RETRIES = 2;
    /**
     * 通知ID.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final int DISPLAY_HIDDEN = 0;
    private static final int DISPLAY_DETAIL = 1;
    private static final int DISPLAY_SHORT = 2;
    /**
     * TAG.
     */
    private static final String TAG = UpgradeHandler.class.getName();
    /**
     * 通知管理器.
     */
    private NotificationManager notificationManager;
    /**
     * 通知.
     */
    private Notification notification;
    /**
     * 连接管理器.
     */
    private ConnectivityManager connectivityManager;
    /**
     * 连接管理器.
     */
    private ThreadSafeClientConnManager connManager;
    /**
     * HTTP客户端.
     */
    private DefaultHttpClient httpClient;
    /**
     * 对话框.
     */
    private QQCustomDialog dialog;
    /**
     * 已下载比特数.
     */
    private int downloadedBytes;
    /**
     * 全体比特数.
     */
    private int totalBytes;
    /**
     * 进度移位.
     */
    private int progressShift = 0;
    /**
     * URL.
     */
    private String downloadUrl;
    /**
     * APK文件名.
     */
    private String apkFileName;
    /**
     * QQAppInterface.
     */
    private QQAppInterface app;
    /**
     * Handler.
     */
    private Handler handler;
    /**
     * 状态.
     */
    private int state = 0;

    /**
     * Returns the absolute number of bytes already written to the APK file, which is also the
     * offset the next Range request starts from.
     */
    public static int getDownloadedBytes(UpgradeHandler upgradeHandler) {
        return upgradeHandler.downloadedBytes;
    }

    /**
     * Overwrites the resume offset and returns the value it stored, so the call can sit inside an
     * expression.
     */
    public static int setDownloadedBytes(UpgradeHandler upgradeHandler, int bytes) {
        upgradeHandler.downloadedBytes = bytes;
        return bytes;
    }

    /**
     * Non-null only between initHttpClient and the end of the first download attempt, because
     * downloadFile's finally block clears it after every attempt.
     */
    public static ConnectivityManager getConnectivityManager(UpgradeHandler upgradeHandler) {
        return upgradeHandler.connectivityManager;
    }

    /**
     * Null after detach, which also makes updateNotification return without showing anything.
     */
    public static QQAppInterface getApp(UpgradeHandler upgradeHandler) {
        return upgradeHandler.app;
    }

    /**
     * Holds DEFAULT_APK_NAME until startDownload resolves a name from a URL containing ".apk".
     */
    public static String getApkFileName(UpgradeHandler upgradeHandler) {
        return upgradeHandler.apkFileName;
    }

    public static String getDownloadUrl(UpgradeHandler upgradeHandler) {
        return upgradeHandler.downloadUrl;
    }

    /**
     * 构造函数.
     *
     * @param qqApp QQAppInterface
     */
    public UpgradeHandler(QQAppInterface qqApp) {
        // The file name starts as the default so resolveFileName has a fallback for URLs without
        // ".apk".
        app = qqApp;
        apkFileName = DEFAULT_APK_NAME;
    }

    /**
     * 开始下载.
     *
     * @param url   下载URL
     * @param bytes 已下载的比特数
     * @return 当前状态
     */
    public int startDownload(String url, int bytes) {
        // Any state other than downloading, including paused, takes this branch and starts a new
        // thread; a call during an active download only shows a toast and returns
        // STATE_DOWNLOADING.
        if (state != STATE_DOWNLOADING) {
            downloadUrl = url;
            downloadedBytes = bytes;
            // resolveFileName falls back to the current name, so a URL without ".apk" keeps
            // whatever name an earlier call resolved.
            apkFileName = resolveFileName(url);

            // A new client and connection manager are built for every start, replacing the ones
            // from any earlier download.
            initHttpClient();

            startThread();
        } else {
            QQToast.makeText(BaseActivity.sTopActivity, 2131434131, 1000).show();
        }
        return state;
    }

    /**
     * 开始线程.
     */
    private void startThread() {
        // The state is set before the thread starts so a second startDownload arriving immediately
        // already sees a running download and is refused.
        state = STATE_DOWNLOADING;
        DownloadThread downloadThread = new DownloadThread(this);
        downloadThread.start();
    }

    /**
     * 取消当前下载.
     */
    public void cancel() {
        // Unconditional; the read loop sees STATE_CANCELLED at its next check, ends with
        // NOTIFY_CANCELLED and no further attempt is made.
        state = STATE_CANCELLED;
    }

    /**
     * 中途暂停当前下载.
     */
    public void pause() {
        // Only a running download can be paused; while paused the read loop stops reading and
        // waits in 500 ms steps, keeping the response stream open.
        if (state == STATE_DOWNLOADING) {
            state = STATE_PAUSED;
        }
    }

    /**
     * 暂停之后重新开始下载.
     */
    public void resume() {
        // Only a paused download resumes; from any other state this does nothing.
        if (state == STATE_PAUSED) {
            state = STATE_DOWNLOADING;
        }
    }

    public void release() {
    }

    /**
     * @return 当前状态
     */
    public int getState() {
        // Read by callers on other threads while the download thread changes it; the field is not
        // volatile or synchronized.
        return state;
    }

    /**
     * 释放QQAppInterface并结束下载.
     */
    public void detach() {
        // Setting STATE_FINISHED stops the read loop at its next check and the attempt ends as
        // NOTIFY_CANCELLED, the same as a cancel.
        app = null;
        state = STATE_FINISHED;
    }

    /**
     * 根据URL将当前下载取消.
     *
     * @param url URL
     */
    public void cancelByUrl(String url) {
        // A null URL never matches, and a different URL leaves the current download running.
        if (url != null && url.equals(downloadUrl)) {
            state = STATE_CANCELLED;
        }
    }

    /**
     * 取消通知.
     */
    public void cancelNotification() {
        // The manager is only obtained when the first notification is built, so before that there
        // is nothing to cancel.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 初始化HTTP客户端.
     */
    private void initHttpClient() {
        // HTTP/1.1 with ISO-8859-1 as the default content charset and Expect: 100-continue
        // enabled.
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(httpParams, true);

        connectivityManager = (ConnectivityManager) BaseApplication.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        // Only the plain http scheme, default port 80, is registered, so a request for any other
        // scheme fails in the connection manager and downloadFile reports it as a URL error.
        Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
        supportedSchemes.register(httpScheme);
        connManager = new ThreadSafeClientConnManager(httpParams, supportedSchemes);

        httpClient = new DefaultHttpClient(connManager, httpParams);
        // The default retry handler re-sends failed requests up to three times inside one execute
        // call, in addition to the outer attempt loop in downloadFile.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());
    }

    /**
     * 下载URL所指文件.
     *
     * @param appInterface AppInterface
     * @param url          下载URL
     * @param file         待写入的文件
     * @param netinfo      网络信息
     */
    public void downloadFile(AppInterface appInterface, String url, File file, NetworkInfo netinfo) {
        // Runs one download: parses the URL, ensures the target directory, builds a GET with a
        // Range header, picks proxy and timeouts from the network type, then makes up to three
        // attempts, reading into the file while polling the shared state, and finally reports one
        // result code through showStatus.
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Nothing is created or requested for a malformed URL; the caller only sees the URL
            // error status.
            showStatus(NOTIFY_URL_ERROR);
            return;
        }

        long t = System.currentTimeMillis();
        int httpStatusCode = 0;
        // Starts at -1 and is incremented after each attempt; with MAX_RETRIES 2 the loop runs
        // with -1, 0 and 1, so at most three attempts are made.
        int retries = -1;
        // A local object that no other code can notify, so every wait on it simply lasts its full
        // 500 ms.
        Object lock = new Object();

        try {
            File parent = file.getParentFile();
            // The result of mkdirs is not checked; a directory that cannot be created shows up
            // later when the FileOutputStream fails, reported as a storage error.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        } catch (Exception e1) {
            showStatus(NOTIFY_FILE_ERROR);
            return;
        }

        String temp = u.toString();
        HttpGet httpGet;
        // HttpGet rejects an invalid URI with IllegalArgumentException; the URL is tried once more
        // in escaped form before giving up with a file error.
        try {
            httpGet = new HttpGet(temp);
        } catch (IllegalArgumentException e2) {
            try {
                httpGet = new HttpGet(HttpDownloadUtil.escapeUrl(temp));
            } catch (IllegalArgumentException e3) {
                showStatus(NOTIFY_FILE_ERROR);
                return;
            }
        }


        HttpParams httpParams = new BasicHttpParams();

        // Requests everything from the current offset, for example "bytes=5000-" after 5000 bytes;
        // each attempt rewrites the header because the offset grows as data arrives.
        httpGet.addHeader("Range", "bytes=" + downloadedBytes + "-");

        long fileLen = 0;
        long contentLen = 0;
        // Defaults used when no network info is passed: 20 s to connect, 60 s per socket read, and
        // no buffer-size parameter.
        int socketTimeout = 60000;
        int connectionTimeout = 20000;
        int socketBufferSize = 2048;

        if (netinfo != null) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            String netExtraInfo = netinfo.getExtraInfo();
            // The system default proxy is used only on a mobile network whose extra info is
            // missing or ends with "wap", and only when a host and positive port are known.
            if (NetworkUtil.isMobile(netinfo) && (netExtraInfo == null || netExtraInfo.endsWith("wap")) && proxyHost != null && proxyPort > 0) {
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            // Mobile connections get 20 s connect and 30 s read timeouts with a 2 KiB socket
            // buffer; other networks get 10 s, 15 s and 4 KiB.
            if (NetworkUtil.isMobile(netinfo)) {
                connectionTimeout = 20000;
                socketTimeout = 30000;
                socketBufferSize = 2048;
            } else {

                connectionTimeout = 10000;
                socketTimeout = 15000;
                socketBufferSize = 4096;
            }
            httpParams.setIntParameter("http.socket.buffer-size", socketBufferSize);
        }

        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);

        httpGet.setParams(httpParams);
        // A leftover file is deleted only when starting from offset 0; otherwise new data is
        // appended to it.
        if (file.exists()) {
            if (downloadedBytes == 0) {
                file.delete();
            }
        }

        do {
            // True only on the second attempt; from then on the route parameter points at the
            // download host and port taken from the URL.
            if (retries == 0) {
                HttpHost proxy = new HttpHost(u.getHost(), u.getPort());
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                httpGet.setParams(httpParams);
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                // u.getPort() is -1 when the URL names no port, and HttpHost then uses the scheme
                // default.
                HttpHost httpHost = new HttpHost(u.getHost(), u.getPort());
                httpGet.setHeader("Range", "bytes=" + downloadedBytes + "-");
                HttpResponse resp = httpClient.execute(httpHost, httpGet);

                httpStatusCode = resp.getStatusLine().getStatusCode();
                // Any other status skips the body and leaves the raw HTTP code as the result,
                // which counts as neither success nor cancel, so another attempt follows and the
                // last code reaches showStatus's default case.
                if (200 == httpStatusCode || 206 == httpStatusCode) {
                    HttpEntity entity = resp.getEntity();
                    contentLen = entity.getContentLength();
                    // A 200 for a request with a nonzero offset means the whole file is being sent
                    // again, so the partial file is dropped and counting restarts at zero.
                    if (200 == httpStatusCode && downloadedBytes > 0) {
                        downloadedBytes = 0;
                        file.delete();
                    }

                    // Total file size is the body length plus the bytes already on disk, e.g.
                    // 95000 remaining after a 5000-byte offset gives 100000.
                    totalBytes = (int) contentLen + downloadedBytes;
                    // Above 1 MiB progress is computed in KiB so 100 times the byte count stays
                    // within int range: for 50 MiB, 100 × 52,428,800 would overflow, but 100 ×
                    // 51,200 does not. The shift is never reset to 0.
                    if (totalBytes > 1024 * 1024) {
                        progressShift = 10;
                    }

                    SharedPreferences prefs = app.getApplication().getSharedPreferences("ConfigUpgrade", android.content.Context.MODE_PRIVATE);
                    UpgradeConfig upgradeConfig = new UpgradeConfig();
                    SharedPreferencesUtil.load(upgradeConfig, prefs);
                    // The size is recorded only for a fresh download with no stored size; a later
                    // mismatch is only logged, while the recorded size is still used for the
                    // oversize check after reading.
                    if (upgradeConfig.apkFileSize == 0 && downloadedBytes == 0) {
                        upgradeConfig.apkFileSize = totalBytes;
                        SharedPreferencesUtil.save(upgradeConfig, prefs);
                    } else {
                        if (upgradeConfig.apkFileSize != totalBytes) {
                            QLog.e(TAG, 2, "downlaod error, file size  error ");
                        }
                    }
                    // The APK name is stored only while the saved name is empty, so the first
                    // recorded name is kept.
                    if (upgradeConfig.apkFileName.length() == 0) {
                        upgradeConfig.apkFileName = this.apkFileName;
                        SharedPreferencesUtil.save(upgradeConfig, prefs);
                    }

                    byte[] buffer = new byte[128 * 1024];
                    fileLen = 0;
                    try {
                        int bytesRead = 0;
                        int bytesDownloaded = 0;
                        // Append mode places resumed bytes after the existing partial data,
                        // matching the Range offset.
                        out = new FileOutputStream(file, true);
                        in = entity.getContent();
                        showStatus(NOTIFY_PROGRESS);
                        // The loop ends when read returns -1 at end of stream, or at the state
                        // check when another thread cancels or detaches.
                        while (bytesRead >= 0 && bytesRead <= totalBytes) {
                            if (state == STATE_FINISHED || state == STATE_CANCELLED) {
                                break;
                            }
                            if (state == STATE_PAUSED) {
                                // While paused nothing is read; an InterruptedException from this
                                // wait is not an IOException, so it reaches the outer catch and
                                // the attempt ends as a URL error.
                                synchronized (lock) {
                                    lock.wait(500);
                                }
                                continue;
                            }

                            bytesRead = in.read(buffer);

                            if (bytesRead > 0) {
                                bytesDownloaded += bytesRead;
                                // downloadedBytes is the absolute position across runs, while
                                // bytesDownloaded counts only the bytes since the last progress
                                // report.
                                downloadedBytes += bytesRead;
                                out.write(buffer, 0, bytesRead);

                                if (QLog.isColorLevel()) {
                                    QLog.i(TAG, 2, "Downloading [" + totalBytes + ":"
                                            + downloadedBytes + "]");
                                }

                                out.flush();
                                // Avoids dividing by zero when the shifted total is 0; in that
                                // case every chunk is reported.
                                if ((totalBytes >> progressShift) == 0) {
                                    bytesDownloaded = 0;
                                    showStatus(NOTIFY_PROGRESS);
                                    continue;
                                }
                                // Reports once at least 2% has arrived since the last report; for
                                // a 10 MiB file the shifted total is 10240, so 205 KiB is needed
                                // (100 × 205 / 10240 = 2), roughly every second 128 KiB read.
                                int progress = (100 * (bytesDownloaded >> progressShift))
                                        / (totalBytes >> progressShift);
                                if (progress >= 2) {
                                    bytesDownloaded = 0;
                                    showStatus(NOTIFY_PROGRESS);
                                }
                            }
                        }

                        // Reports the final part that stayed below the 2% step.
                        if (bytesDownloaded > 0) {
                            showStatus(NOTIFY_PROGRESS);
                        }
                        in.close();
                        in = null;
                        out.close();
                        out = null;

                        // The length of the whole file on disk, including data from earlier runs.
                        fileLen = file.length();
                        if (QLog.isColorLevel()) {
                            QLog.i(TAG, 2, "Download success. cost "
                                    + (System.currentTimeMillis() - t) + ", size is "
                                    + fileLen + " for " + u);
                        }

                        // From here httpStatusCode holds a NOTIFY_ code rather than an HTTP
                        // status; a stream that ended because another thread cancelled or detached
                        // yields NOTIFY_CANCELLED instead of success.
                        if (state != STATE_CANCELLED && state != STATE_FINISHED) {
                            httpStatusCode = NOTIFY_SUCCESS;
                            state = STATE_FINISHED;
                        } else {
                            httpStatusCode = NOTIFY_CANCELLED;
                        }

                    } catch (IOException ex) {
                        if (QLog.isColorLevel()) {
                            QLog.d(TAG, 2, ex.getMessage(), ex);
                        }
                        // Both failed reads from the response and failed writes to the file end up
                        // here as a storage error.
                        httpStatusCode = NOTIFY_STORAGE_ERROR;
                    }

                    // A file longer than the recorded APK size is deleted and reported as a URL
                    // error, e.g. 100500 bytes against a recorded 100000; after a storage error
                    // fileLen is still 0, so this check does not fire.
                    if (fileLen > upgradeConfig.apkFileSize) {
                        QLog.w(TAG, 2, "Download fail. contentLen=" + contentLen
                                + ", fileLen=" + file.length() + ", url=" + u);
                        httpStatusCode = NOTIFY_URL_ERROR;
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

            } catch (IOException e) {
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "Download fail 1. url=" + u, e);
                }
                // Raised by execute itself, such as a connect or timeout failure, before any body
                // is read.
                httpStatusCode = NOTIFY_NETWORK_ERROR;
            } catch (Exception e) {
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "Download fail 2. url=" + u, e);
                }
                // Covers every other failure, including a missing scheme, a null entity and an
                // interrupted pause.
                httpStatusCode = NOTIFY_URL_ERROR;
            } finally {
                connectivityManager = null;
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                }
            }
            // Counted after every attempt, whatever its outcome.
            retries++;

            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "Download. result=" + httpStatusCode + ", url=" + u);
            }

            // Waits 500 ms before the next attempt whenever the attempt did not succeed and the
            // limit is not yet reached.
            if (httpStatusCode != NOTIFY_SUCCESS && retries < MAX_RETRIES) {
                synchronized (lock) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
            }
        } while (httpStatusCode != NOTIFY_SUCCESS && httpStatusCode != NOTIFY_CANCELLED && retries < MAX_RETRIES);
        // Set whatever the outcome, so a new startDownload is accepted afterwards.
        state = STATE_FINISHED;

        if (connManager != null) {
            connManager.closeExpiredConnections();
            // Connections unused for 60 seconds are closed along with expired ones.
            connManager.closeIdleConnections(60, TimeUnit.SECONDS);
        }

        // Reports only the last attempt's result; earlier failures produce no notification of
        // their own.
        showStatus(httpStatusCode);
    }

    /**
     * 显示状态.
     *
     * @param type 状态类型
     */
    private void showStatus(int type) {
        // Maps a result code to a Handler message, or, without a Handler, to a notification type
        // and toast; a non-null msg marks the error cases that carry text.
        String msg = null;
        // Kept only by the success case without a Handler, and updateNotification treats type 2 as
        // the finished layout (the branch compared against NOTIFY_URL_ERROR, which also equals 2).
        int iType = 2;

        switch (type) {
            case NOTIFY_SUCCESS:
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "Notifi auccess");
                }
                msg = null;
                if (handler != null) {
                    iType = 4096;
                } else {
                    // The upgrade screen is opened only when a top activity exists to start it
                    // from; otherwise the success is reported only through the notification.
                    Intent i = new Intent(BaseApplication.getContext(), UpgradeActivity.class);
                    i.putExtra("iUpgradeType", 3);
                    i.putExtra("mode", 0);
                    if (BaseActivity.sTopActivity != null) {
                        BaseActivity.sTopActivity.startActivity(i);
                    }
                }
                break;
            case NOTIFY_PROGRESS:
                msg = null;
                iType = 0;
                if (handler != null) {
                    iType = 2048;
                }
                break;
            case NOTIFY_CANCELLED:
                msg = null;
                if (handler != null) {
                    iType = 1024;
                } else {
                    // Without a Handler a cancellation shows neither a notification nor a toast.
                    return;
                }
                break;
            case NOTIFY_FILE_ERROR:
                // Error cases load their text from resources; the message makes the Handler path
                // send what 1024 with "errorMsg" in the data.
                msg = app.getApplication().getResources().getString(2131432636);
                iType = 0;
                break;
            case NOTIFY_STORAGE_ERROR:
                msg = app.getApplication().getResources().getString(2131433566);
                iType = 0;
                break;
            case NOTIFY_URL_ERROR:
                msg = null;
                iType = 0;
                if (handler != null) {
                    iType = 2048;
                }
                break;
            case NOTIFY_NETWORK_ERROR:
                msg = "network error";
                iType = 0;
                break;
            // Also receives raw HTTP status codes, such as 404, left by downloadFile.
            default:
                iType = 0;
                break;
        }

        if (handler != null) {
            Message m = Message.obtain();
            if (msg != null) {
                Bundle data = new Bundle();
                data.putString("errorMsg", msg);
                m.setData(data);
                m.what = 1024;
            } else {
                m.what = iType;
            }
            // arg1 carries overall progress: 5,242,880 of 10,485,760 bytes with shift 10 gives 100
            // × 5120 / 10240 = 50.
            if ((totalBytes >> progressShift) != 0) {
                m.arg1 = (100 * (downloadedBytes >> progressShift)) / (totalBytes >> progressShift);
            } else {
                m.arg1 = 0;
            }
            handler.sendMessage(m);
        } else {
            // Error messages map to type 1, the paused or error layout; other codes pass their
            // iType, where 0 is the progress layout.
            updateNotification(msg != null ? NOTIFY_PROGRESS : iType);
            // Falls back to the application context when there is no top activity.
            QQToast.makeText((BaseActivity.sTopActivity == null) ? app.getApplication() : BaseActivity.sTopActivity, msg, 2000).show();
        }
    }

    /**
     * 设置Handler.
     *
     * @param handler Handler
     */
    public void setHandler(Handler handler) {
        // Read on every showStatus call, so once a Handler is set, results go to it instead of the
        // notification.
        this.handler = handler;
    }

    /**
     * 更新通知.
     *
     * @param type 通知类型: 0 下载进度, 1 出错或暂停, 2 下载完成
     */
    private void updateNotification(int type) {
        // After detach no notification is created or updated.
        if (app == null) {
            return;
        }

        int j;
        // Built once and reused for all later updates; the manager is looked up at the same time.
        if (notification == null) {
            notificationManager = (NotificationManager) app.getApplication().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.icon = 2130841457;
            notification.contentView = new RemoteViews(app.getApplication()
                    .getPackageName(), 2130904332);
            notification.contentView.setProgressBar(2131362338, 100, 0, false);
            notification.contentView.setImageViewResource(2131366982, 2130841457);
            notification.contentView.setTextViewText(2131366983, "");
        }

        Intent i = new Intent(app.getApplication(), UpgradeActivity.class);

        // Type 0 shows overall progress with the same shifted percent formula as showStatus.
        if (type == 0) {
            if ((totalBytes >> progressShift) != 0) {
                j = (100 * (downloadedBytes >> progressShift))
                        / (totalBytes >> progressShift);
            } else {
                j = 0;
            }
            notification.icon = 2130838074;
            notification.contentView.setImageViewResource(2131366982, 2130838074);
            notification.contentView.setProgressBar(2131362338, 100, j, false);
            notification.contentView.setTextViewText(2131366983, apkFileName
                            + app.getApplication().getResources().getString(2131432608) + "[" + j
                            + "%]"
            );
        } else if (type == 1) {
            // Type 1 carries the current offset and paused mode so a tap on the notification can
            // reopen the upgrade screen with enough data to continue.
            i.putExtra("iUpgradeType", 6);
            i.putExtra("mode", STATE_PAUSED);
            i.putExtra("progress", downloadedBytes);

            notification.icon = 2130840978;
            notification.contentView.setImageViewResource(2131366982, 2130840978);
            int j1 = 0;
            if ((totalBytes >> progressShift) != 0) {
                j1 = (100 * (downloadedBytes >> progressShift))
                        / (totalBytes >> progressShift);
            }
            notification.contentView.setProgressBar(2131362338, 100, j1, false);
            notification.contentView.setTextViewText(2131366983, apkFileName
                    + app.getApplication().getResources().getString(2131427356));
        } else if (type == NOTIFY_URL_ERROR) {
            // Type 2 is the finished layout; setting downloadedBytes to totalBytes makes the
            // progress extra and any later percent read as complete.
            i.putExtra("iUpgradeType", 3);
            notification.contentView.setTextViewText(2131366983, apkFileName
                    + app.getApplication().getResources().getString(2131427355));
            downloadedBytes = totalBytes;
            notification.contentView.setProgressBar(2131362338, 100, 100, false);
            i.putExtra("fileName", apkFileName);
            i.putExtra("mode", STATE_PAUSED);
        }

        // Every type gets the URL and current offset; for type 1 this rewrites "progress" with the
        // same value.
        i.putExtra("StrUrl", downloadUrl);
        i.putExtra("progress", downloadedBytes);

        // Type 0 equals NOTIFY_SUCCESS, so progress updates keep whatever click intent an earlier
        // update set, or none on a fresh notification.
        if (type != NOTIFY_SUCCESS) {
            notification.contentIntent = PendingIntent.getActivity(app.getApplication(),
                    0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The fixed id makes each update replace the single upgrade notification.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 从URL获取文件名.
     *
     * @param url URL
     * @return 文件名
     */
    private String resolveFileName(String url) {
        String name = apkFileName;
        // A URL containing ".apk" yields everything after its last '/', e.g. a path ending in
        // /pkg/client.apk gives client.apk; other URLs keep the current name.
        if (url != null && url.length() > 0 && url.contains(".apk")) {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        return name;
    }
}
