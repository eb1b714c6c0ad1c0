/*
 * Downloads HTTP or HTTPS URLs to local files on shared worker pools, merging callers that ask for
 * the same key so one transfer serves them all. downloadWithListener resolves the URL to a key and
 * records a DownloadRequest under it in pendingRequests. Only when that key had no requests does
 * it submit a DownloadTask, whose Future is kept in runningFutures under the same key. The task
 * retries, with fewer attempts for URLs that failed before, and toggles proxy settings after
 * connect timeouts. It streams the body through a pooled buffer into the file and reports progress
 * to every request pending under its key; cancelling removes requests and cancels the future once
 * a key is left empty.
 */
package com.tencent.component.network.downloader;

import android.content.Context;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.component.cache.CacheManager;
import com.tencent.component.cache.common.BytesBufferPool;
import com.tencent.component.compound.image.UrlKeyGenerator;
import com.tencent.component.thread.Future;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.AssertUtil;
import com.tencent.component.util.FileUtil;
import com.tencent.component.util.HttpUtil;
import com.tencent.component.util.MultiHashMap;
import com.tencent.component.util.NetworkUtil;
import com.tencent.component.util.QZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;

import unnamed.RequestOptionsLocal;
import unnamed.DownloadCompletionListener;

public class Downloader
{
    /**
     * Attempt budgets for URLs with and without a recorded failure; getAttemptCount uses the same
     * values as literals.
     */
    private static final int ATTEMPT_COUNT_FAILED = 2;
    private static final int ATTEMPT_COUNT_NORMAL = 3;
    /**
     * Keep-alive defaults used by applyKeepAlive when no strategy answers: requests going through
     * a proxy get DISABLE, direct ones get ENABLE.
     */
    private static final DownloadStrategy.KeepAlive DEFAULT_KEEP_ALIVE = DownloadStrategy.KeepAlive.ENABLE;
    private static final DownloadStrategy.KeepAlive DEFAULT_KEEP_ALIVE_PROXY = DownloadStrategy.KeepAlive.DISABLE;
    private static final DownloadStrategy.DownloadPool DEFAULT_THREAD_POOL = DownloadStrategy.DownloadPool.COMMON;
    private static final int THREAD_POOL_SIZE = 2;
    private static final int BYTESBUFFER_POOL_SIZE = 4;
    private static final int BYTESBUFFER_SIZE = 8192;
    /**
     * One buffer pool shared by every Downloader and every worker thread; saveResponseBody takes a
     * buffer per transfer and recycles it in a finally block.
     */
    private static final BytesBufferPool sBytesBufferPool = new BytesBufferPool(8192);
    /**
     * Static, so every Downloader instance draws its worker pools from the same named set of
     * pools.
     */
    private static final ThreadPoolCache sThreadPoolCache = new ThreadPoolCache("download");
    /**
     * Gives each worker thread its own RequestOptions object, which doDownload overwrites with
     * proxy flags before each attempt, so concurrent tasks never share one options instance.
     */
    private final ThreadLocal<HttpUtil.RequestOptions> requestOptionsLocal = new RequestOptionsLocal(this);
    /**
     * Resolved URL key to the requests waiting on that download; every access locks on this map,
     * and the first request under an empty key is what triggers a task.
     */
    private final MultiHashMap<String, DownloadRequest> pendingRequests = new MultiHashMap();
    /**
     * Task key to the Future of its submitted task; guarded by synchronizing on the map itself,
     * and read by cancelDownload and cancelAll to stop running work.
     */
    public final HashMap<String, Future<DownloadResult>> runningFutures = new HashMap();
    /**
     * Raw URL to the number of failed downloads since its last success; any entry at all lowers
     * the attempt budget for the next download of that URL.
     */
    private final Map<String, Integer> retryCounts = new ConcurrentHashMap();

    private final Context appContext;

    private final HttpClient httpClient;
    private final ThreadPoolCache threadPools;
    /**
     * While true, new tasks are not submitted to a pool; their requests are still recorded in
     * pendingRequests.
     */
    private boolean paused = false;
    private ContentHandler contentHandler;
    private ReportHandler reportHandler;
    private FileHandler fileHandler;
    private RequestHandler requestHandler;
    private UrlKeyGenerator urlKeyGenerator;
    private DownloadStrategy downloadStrategy;

    public Downloader(Context paramContext)
    {
        this.appContext = paramContext.getApplicationContext();
        // Takes the shared static cache rather than a per-instance one, so pools persist across
        // Downloader instances.
        this.threadPools = sThreadPoolCache;
        httpClient = HttpUtil.createHttpClient(true);
        initHttpClient(httpClient);
    }

    /**
     * Convenience form with no listener, so nobody is told about progress or completion.
     */
    private boolean download(String paramString1, String paramString2, boolean paramBoolean)
    {
        return downloadWithListener(paramString1, paramString2, paramBoolean, null);
    }

    /**
     * Returns true whenever the URL and path pass checkParameter, whether a new task was started,
     * the request joined an existing one, or nothing was submitted because downloads are paused;
     * force only raises the task priority to HIGH.
     */
    public final boolean downloadWithListener(String paramString1, String paramString2, boolean force, DownloadListener paramDownloadListener)
    {
        boolean result = false;
        if (checkParameter(paramString1, paramString2))
        {
            // The resolved key groups requests and becomes the task key, while the raw URL is what
            // is actually fetched and what retryCounts is keyed by.
            String str = resolveUrl(paramString1);
            DownloadRequest localDownloadRequest = generateRequest(paramString1, paramString2, paramDownloadListener);
            boolean requested = addRequest(str, localDownloadRequest);
            // only the first request for a key starts a task
            if (requested)
            {
                // Example: a URL with an entry in retryCounts gets 2 attempts, an unseen one gets
                // 3.
                int i = getAttemptCount(paramString1);
                DownloadTask localDownloadTaskImpl = new DownloadTask(this.appContext, paramString1, str, paramString2, force);
                localDownloadTaskImpl.setMaxAttempts(i);
                if (!this.paused)
                {
                    // The pool is chosen from the raw URL, so a strategy can route different hosts
                    // to different pools.
                    ThreadPool localThreadPool = getThreadPool(localDownloadTaskImpl.url);
                    Future localFuture = localThreadPool.submit(localDownloadTaskImpl, new DownloadCompletionListener(this, localDownloadTaskImpl), localDownloadTaskImpl.getPriority());
                    synchronized (runningFutures)
                    {
                        // The future is stored under getTaskKey, which equals the resolved key str
                        // here, so cancelDownload can find it by resolving the same URL.
                        runningFutures.put(localDownloadTaskImpl.getTaskKey(), localFuture);
                    }
                }
            }
            result = true;
        }
        return result;
    }

    private void pauseDownloads()
    {
        this.paused = true;
    }

    private void resumeDownloads()
    {
        this.paused = false;
    }

    /**
     * Removes only the request matching this URL and listener (filePath is ignored by
     * DownloadRequest.equals); the running task is cancelled only when that removal leaves no
     * request under the key.
     */
    public final void cancelDownload(String paramString1, String paramString2, DownloadListener paramDownloadListener)
    {
        if (checkParameter(paramString1, paramString2))
        {
            String str = resolveUrl(paramString1);
            DownloadRequest localDownloadRequest = generateRequest(paramString1, paramString2, paramDownloadListener);
            // Receives the request actually removed, so only that caller's listener gets
            // onCanceled; if nothing matched, the list stays empty and no listener is called.
            ArrayList localArrayList = new ArrayList();
            if (removeRequest(str, localDownloadRequest, localArrayList))
            {
                Future localFuture = null;
                synchronized (runningFutures)
                {
                    // Looks the future up by the resolved key, matching how downloadWithListener
                    // and startTask stored it.
                    localFuture = runningFutures.remove(str);
                }
                if (localFuture != null)
                    localFuture.cancel();
            }
            notifyDownloadCanceled(localArrayList);
        }
    }

    /**
     * Snapshots and clears both maps while holding their locks, then cancels futures and calls
     * listeners outside the locks so listener code cannot block other downloader calls.
     */
    private void cancelAll()
    {
        MultiHashMap localMultiHashMap = drainPendingRequests();
        ArrayList localArrayList = null;
        synchronized (this.runningFutures)
        {
            if (!this.runningFutures.isEmpty())
            {
                localArrayList = new ArrayList(this.runningFutures.values());
                this.runningFutures.clear();
            }
        }
        Iterator localIterator;
        if (localArrayList != null)
            for (localIterator = localArrayList.iterator(); localIterator.hasNext(); )
            {
                Future localFuture = (Future)localIterator.next();
                if (localFuture != null)
                    localFuture.cancel();
            }
        if (localMultiHashMap != null)
            for (localIterator = localMultiHashMap.keySet().iterator(); localIterator.hasNext(); )
            {
                String str = (String)localIterator.next();
                if (str != null)
                    notifyDownloadCanceled((Collection)localMultiHashMap.get(str));
            }
    }

    public final void setDownloadStrategy(DownloadStrategy paramDownloadStrategy)
    {
        this.downloadStrategy = paramDownloadStrategy;
    }

    /**
     * Installs a custom connection-reuse strategy; clients that are not AbstractHttpClient are
     * left unchanged.
     */
    private static void initHttpClient(HttpClient paramHttpClient)
    {
        if ((paramHttpClient != null) && ((paramHttpClient instanceof AbstractHttpClient)))
        {
            AbstractHttpClient localAbstractHttpClient = (AbstractHttpClient)paramHttpClient;
            localAbstractHttpClient.setReuseStrategy(new DownloadConnectionReuseStrategy());
        }
    }

    /**
     * Strategy answer wins; when there is no strategy, or it returns null, the choice falls back
     * to the proxy-dependent default.
     */
    private void applyKeepAlive(String paramString, HttpRequest paramHttpRequest)
    {
        AssertUtil.assertTrue((paramString != null) && (paramHttpRequest != null));
        DownloadStrategy.KeepAlive localObject;
        if (this.downloadStrategy != null)
            localObject = this.downloadStrategy.getKeepAlive(paramString, paramHttpRequest);
        else
            localObject = null;
        if (localObject == null)
        {
            localObject = HttpUtil.containsProxy(paramHttpRequest) ? DEFAULT_KEEP_ALIVE_PROXY : DEFAULT_KEEP_ALIVE;
        }
        // Any other KeepAlive value leaves the request's keep-alive setting untouched.
        switch (localObject) {
            case ENABLE:
                HttpUtil.setKeepAliveEnabled(paramHttpRequest, true);
                break;

            case DISABLE:
                HttpUtil.setKeepAliveEnabled(paramHttpRequest, false);
                break;
        }
    }

    /**
     * Pool lookup goes by the enum's getName, so the same name always maps to the same cached
     * pool.
     */
    private ThreadPool getThreadPool(String paramString)
    {
        AssertUtil.assertTrue(paramString != null);
        Object localObject;
        if (this.downloadStrategy != null)
        {
            localObject = this.downloadStrategy.getDownloadPool(paramString);
        }
        else
        {
            localObject = null;
        }
        if (localObject == null)
            localObject = DEFAULT_THREAD_POOL;
        return this.threadPools.getPool(((DownloadStrategy.DownloadPool)localObject).getName());
    }

    /**
     * Adds the cookie to the client's cookie store, shared by all requests this downloader makes;
     * returns false for a null cookie or a client without a cookie store API.
     */
    private boolean addCookie2(Cookie paramCookie)
    {
        boolean bool = false;
        if ((paramCookie != null) && ((this.httpClient instanceof AbstractHttpClient)))
        {
            AbstractHttpClient localAbstractHttpClient = (AbstractHttpClient)this.httpClient;
            localAbstractHttpClient.getCookieStore().addCookie(paramCookie);
            bool = true;
        }
        return bool;
    }

    public final void setUrlKeyGenerator(UrlKeyGenerator paramUrlKeyGenerator)
    {
        this.urlKeyGenerator = paramUrlKeyGenerator;
    }

    public final void setContentHandler(ContentHandler paramContentHandler)
    {
        this.contentHandler = paramContentHandler;
    }

    private void setReportHandler(ReportHandler paramReportHandler)
    {
        this.reportHandler = paramReportHandler;
    }

    public final void setFileHandler(FileHandler paramFileHandler)
    {
        this.fileHandler = paramFileHandler;
    }

    public final void setRequestHandler(RequestHandler paramRequestHandler)
    {
        this.requestHandler = paramRequestHandler;
    }

    /**
     * Same submission path as downloadWithListener; does nothing for a null task or while paused.
     */
    private void startTask(DownloadTask paramDownloadTask)
    {
        if ((paramDownloadTask != null) && (!this.paused))
        {
            ThreadPool localThreadPool = getThreadPool(paramDownloadTask.url);
            Future localFuture = localThreadPool.submit(paramDownloadTask, new DownloadCompletionListener(this, paramDownloadTask), paramDownloadTask.getPriority());
            synchronized (this.runningFutures)
            {
                this.runningFutures.put(paramDownloadTask.getTaskKey(), localFuture);
            }
        }
    }

    /**
     * Returns true only when the key had no requests before this add; example: two callers for one
     * key get true then false, and the second just waits on the first task.
     */
    private boolean addRequest(String paramString, DownloadRequest paramDownloadRequest)
    {
        boolean bool = false;
        if (paramDownloadRequest != null)
            synchronized (this.pendingRequests)
            {
                int i = this.pendingRequests.sizeOf(paramString);
                this.pendingRequests.add(paramString, paramDownloadRequest);
                if (i == 0)
                    bool = true;
            }
        return bool;
    }

    /**
     * Returns true only when this call took the key from at least one request to none, which is
     * the signal that its running task can be cancelled.
     */
    private boolean removeRequest(String paramString, DownloadRequest paramDownloadRequest, Collection<DownloadRequest> paramCollection)
    {
        boolean bool = false;
        if (paramDownloadRequest != null)
            synchronized (this.pendingRequests)
            {
                int i = this.pendingRequests.sizeOf(paramString);
                // The output collection is cleared first, so afterwards it holds exactly the
                // removed request or nothing.
                if (paramCollection != null)
                    paramCollection.clear();
                if ((this.pendingRequests.removeValue(paramString, paramDownloadRequest)) && (paramCollection != null))
                    paramCollection.add(paramDownloadRequest);
                if ((i > 0) && (this.pendingRequests.sizeOf(paramString) == 0))
                    bool = true;
            }
        return bool;
    }

    /**
     * With remove true the key's requests are detached; with false they are only read. When an
     * output collection is given it receives a copy, so callers can iterate it without holding the
     * lock.
     */
    private Collection<DownloadRequest> takeRequests(String paramString, boolean paramBoolean, Collection<DownloadRequest> paramCollection)
    {
        synchronized (this.pendingRequests)
        {
            HashSet localHashSet = null;
            if (paramBoolean)
            {
                localHashSet = (HashSet)this.pendingRequests.remove(paramString);
            }
            else
            {
                localHashSet = (HashSet)this.pendingRequests.get(paramString);
            }
            if (paramCollection != null)
            {
                paramCollection.clear();
                if (localHashSet != null)
                    paramCollection.addAll(localHashSet);
            }
            else
            {
                // Without an output collection the map's own set is returned, and may be null when
                // the key has no requests.
                paramCollection = localHashSet;
            }
        }
        return paramCollection;
    }

    /**
     * Returns null when nothing is pending, otherwise a copy of all pending requests, leaving the
     * live map empty.
     */
    private MultiHashMap<String, DownloadRequest> drainPendingRequests()
    {
        MultiHashMap<String, DownloadRequest> localObject1;
        synchronized (this.pendingRequests)
        {
            if (this.pendingRequests.isEmpty()) {
                localObject1 = null;
            } else {
                localObject1 = new MultiHashMap();
                localObject1.putAll(this.pendingRequests);
                this.pendingRequests.clear();
            }
        }

        return localObject1;
    }

    /**
     * These notify helpers skip null collections, null requests and requests without listeners,
     * and call each listener on the calling thread.
     */
    private static void notifyDownloadCanceled(Collection<DownloadRequest> paramCollection)
    {
        if (paramCollection != null)
        {
            Iterator localIterator = paramCollection.iterator();
            while (localIterator.hasNext())
            {
                DownloadRequest localDownloadRequest = (DownloadRequest)localIterator.next();
                if (localDownloadRequest != null)
                {
                    DownloadListener localDownloadListener = localDownloadRequest.listener;
                    if (localDownloadListener != null)
                        localDownloadListener.onCanceled();
                }
            }
        }
    }

    /**
     * The result argument is not passed on; listeners only learn that the download failed.
     */
    private static void notifyDownloadFailed(Collection<DownloadRequest> paramCollection, DownloadResult paramDownloadResult)
    {
        if (paramCollection != null)
        {
            Iterator localIterator = paramCollection.iterator();
            while (localIterator.hasNext())
            {
                DownloadRequest localDownloadRequest = (DownloadRequest)localIterator.next();
                if (localDownloadRequest != null)
                {
                    DownloadListener localDownloadListener = localDownloadRequest.listener;
                    if (localDownloadListener != null)
                        localDownloadListener.onFailed();
                }
            }
        }
    }

    private static void notifyDownloadSucceed(Collection<DownloadRequest> paramCollection, DownloadResult paramDownloadResult)
    {
        if (paramCollection != null)
        {
            Iterator localIterator = paramCollection.iterator();
            while (localIterator.hasNext())
            {
                DownloadRequest localDownloadRequest = (DownloadRequest) localIterator.next();
                if (localDownloadRequest != null)
                {
                    DownloadListener localDownloadListener = localDownloadRequest.listener;
                    if (localDownloadListener != null)
                        localDownloadListener.onSucceed(paramDownloadResult);
                }
            }
        }
    }

    private static void notifyDownloadProgress(Collection<DownloadRequest> paramCollection, float paramFloat)
    {
        if (paramCollection != null)
        {
            Iterator localIterator = paramCollection.iterator();
            while (localIterator.hasNext())
            {
                DownloadRequest localDownloadRequest = (DownloadRequest)localIterator.next();
                if (localDownloadRequest != null)
                {
                    DownloadListener localDownloadListener = localDownloadRequest.listener;
                    if (localDownloadListener != null)
                        localDownloadListener.onProgress(paramFloat);
                }
            }
        }
    }

    // URLs that failed before get fewer attempts
    private int getAttemptCount(String paramString)
    {
        // Presence alone decides: one failure or ten both give 2.
        int i;
        if (this.retryCounts.containsKey(paramString))
            i = 2;
        else
            i = 3;
        return i;
    }

    /**
     * Called once per task after its attempts end: success clears the URL's history, failure adds
     * one.
     */
    private void updateFailureCount(DownloadResult paramDownloadResult)
    {
        String str = paramDownloadResult.getUrl();
        if (paramDownloadResult.isSucceed())
        {
            this.retryCounts.remove(str);
        }
        else
            synchronized (this.retryCounts)
            {
                Integer localInteger = (Integer)this.retryCounts.get(str);
                this.retryCounts.put(str, Integer.valueOf((localInteger == null ? 0 : localInteger.intValue()) + 1));
            }
    }

    /**
     * With no content handler every response is accepted; otherwise a false answer makes
     * handleHeaders fail the download.
     */
    private boolean handleContent(DownloadResult paramDownloadResult)
    {
        boolean result=true;
        if (this.contentHandler != null)
        {
            result = this.contentHandler.acceptContent(paramDownloadResult);
            return result;
        }
        return result;
    }

    private void notifyReport()
    {
        if (this.reportHandler != null)
            this.reportHandler.onReport();
    }

    /**
     * Returns false when there is no request or no file handler; otherwise the handler's own
     * answer.
     */
    private boolean applyFileHandler(DownloadResult paramDownloadResult, DownloadRequest paramDownloadRequest)
    {
        boolean result = false;
        if ((paramDownloadRequest != null) && (this.fileHandler != null))
        {
            String tempFile = paramDownloadResult.getPath();
            String location = paramDownloadRequest.filePath;
            result = this.fileHandler.handleFile();
        }
        return result;
    }

    /**
     * Falls back to the raw URL when there is no generator or it yields an empty key.
     */
    private String resolveUrl(String paramString)
    {
        Object localObject;
        if (this.urlKeyGenerator == null)
        {
            localObject = paramString;
        }else{
            localObject = this.urlKeyGenerator.generate(paramString);
        }
        return !TextUtils.isEmpty((String)localObject) ? (String)localObject : paramString;
    }

    private static DownloadRequest generateRequest(String url, String filePath, DownloadListener downloadListener)
    {
        return new DownloadRequest(url, filePath, downloadListener);
    }

    /**
     * Valid means a non-empty http or https URL (per URLUtil.isNetworkUrl) and a non-empty target
     * path.
     */
    private static boolean checkParameter(String url, String filePath)
    {
        return (checkUrl(url)) && (!TextUtils.isEmpty(filePath));
    }

    private static boolean checkUrl(String paramString)
    {
        return (!TextUtils.isEmpty(paramString)) && (URLUtil.isNetworkUrl(paramString));
    }

    /**
     * Synchronized on the class so concurrent tasks don't race while creating or deleting the same
     * directories and files. Returns true when the file exists afterwards; with overwrite an
     * existing file is deleted and created empty.
     */
    private static synchronized boolean ensureFile(File file, boolean overwrite) throws IOException
    {
        boolean b = false;
        if (file != null)
        {
            File parent = file.getParentFile();
            // A plain file sitting where the parent directory should be is deleted, so mkdirs can
            // create the directory in its place.
            if (parent.exists())
            {
                if (parent.isFile())
                    FileUtil.delete(parent);
            }
            if ((parent.exists()) || (parent.mkdirs()))
            {
                if ((overwrite) && (file.exists()))
                    FileUtil.delete(file);
                if ((file.exists()) || (file.createNewFile()))
                        b = true;
            }
        }
        return b;
    }

    /**
     * One caller's interest in a download: the URL, where it wants the file, and the listener to
     * notify.
     */
    public static final class DownloadRequest
    {
        public final String url;
        final String filePath;
        public final DownloadListener listener;

        public DownloadRequest(String paramString1, String paramString2, DownloadListener paramDownloadListener)
        {
            // Construction asserts the same URL and path rules that downloadWithListener checks
            // before creating requests.
            AssertUtil.assertTrue(Downloader.checkParameter(paramString1, paramString2));
            this.url = paramString1;
            this.filePath = paramString2;
            this.listener = paramDownloadListener;
        }

        public final String getUrl()
        {
            return this.url;
        }

        public final String getFilePath()
        {
            return this.filePath;
        }

        public final DownloadListener getListener()
        {
            return this.listener;
        }

        @Override
        public final boolean equals(Object paramObject)
        {
            boolean bool = true;
            if (this != paramObject)
            {
                if (paramObject == null)
                    bool = false;
                else if (!(paramObject instanceof DownloadRequest))
                    bool = false;
                else
                {
                    DownloadRequest request = (DownloadRequest)paramObject;
                    if (!this.url.equalsIgnoreCase(request.url))
                        bool = false;
                    else
                        bool = equalsNullSafe(this.listener, request.listener);
                }
            }
            return bool;
        }

        private static boolean equalsNullSafe(Object paramObject1, Object paramObject2)
        {
            boolean bool = true;
            if (paramObject1 == null)
            {
                if (paramObject2 != null)
                    bool = false;
            }
            else if (!paramObject1.equals(paramObject2))
                bool = false;
            return bool;
        }

        @Override
        public final int hashCode()
        {
            // Combines the URL hash and the listener hash, with a null listener counting as 0.
            return 31 * (this.url.hashCode() + 527) + hashNullSafe(this.listener);
        }

        private static int hashNullSafe(Object paramObject)
        {
            int i = 0;
            if (paramObject != null)
                i = paramObject.hashCode();
            return i;
        }
    }

    /**
     * One download of one URL, run on a pool thread; it holds its attempt counter and proxy flags
     * across retries inside a single run.
     */
    public final class DownloadTask implements ThreadPool.Job
    {
        private final Context context;

        private final String url;

        /**
         * Key under which the task's Future and its waiting requests are stored; progress is sent
         * to whatever requests are pending under it.
         */
        private final String requestKey;

        private final String savePath;
        private ThreadPool.Priority priority;

        /**
         * At least 1 after setMaxAttempts; forced to 1 after a 404 so no retry follows.
         */
        private int maxAttempts = 1;

        private int attemptCount = 0;

        /**
         * Body length from the response entity, set by handleHeaders; a value of 0 or below is
         * treated as unknown.
         */
        private long contentLength;

        /**
         * Proxy flags passed to HttpUtil for each attempt; toggleProxy steps them through a cycle
         * after connect timeouts.
         */
        private boolean allowProxy;

        private boolean useApnProxy;

        @Override
        public final Object run(ThreadPool.JobContext jobContext)
        {
            return doDownload(jobContext);
        }

        /**
         * An empty requestKey falls back to the URL; priority true maps to HIGH, false to NORMAL.
         */
        public DownloadTask(Context result, String url, String requestKey, String savePath, boolean priority)
        {
            AssertUtil.assertTrue(Downloader.checkUrl(url));
            this.context = result;
            this.url = url;
            this.requestKey = (TextUtils.isEmpty(requestKey) ? url : requestKey);
            this.savePath = savePath;
            this.priority = (priority ? ThreadPool.Priority.HIGH : ThreadPool.Priority.NORMAL);
        }

        private DownloadTask(Context result, String url, String requestKey, String savePath)
        {
            this(result, url, requestKey, savePath, false);
        }

        private void setPriority(ThreadPool.Priority paramPriority)
        {
            this.priority = paramPriority;
        }

        public final ThreadPool.Priority getPriority()
        {
            return this.priority;
        }

        public final String getTaskKey()
        {
            return this.requestKey;
        }

        /**
         * Values of 0 or below are clamped to 1, so a task always makes at least one attempt.
         */
        public final void setMaxAttempts(int paramInt)
        {
            if (paramInt <= 0)
                paramInt = 1;
            this.maxAttempts = paramInt;
        }

        /**
         * Counts the attempt just made before comparing; example with maxAttempts 3: after the
         * first failure the count is 1 and 1 < 3 allows another, after the third it is 3 and the
         * loop stops.
         */
        private boolean hasMoreAttempts()
        {
            this.attemptCount += 1;
            return this.attemptCount < this.maxAttempts;
        }

        private boolean isFirstAttempt()
        {
            return this.attemptCount == 0;
        }

        /**
         * True when the attempt about to finish is the last allowed one, e.g. attemptCount 2 of 3;
         * never true when only one attempt is allowed.
         */
        private boolean isLastAttempt()
        {
            return (this.maxAttempts > 1) && (this.attemptCount == this.maxAttempts - 1);
        }

        /**
         * Cycles (allowProxy, useApnProxy) from (false, false) to (true, true) to (true, false)
         * and back to (false, false), so successive timed-out attempts try a different route each
         * time.
         */
        private void toggleProxy()
        {
            if (this.allowProxy)
            {
                if (!this.useApnProxy)
                    this.allowProxy = false;
                else
                    this.useApnProxy = false;
            }
            else
            {
                this.allowProxy = true;
                this.useApnProxy = true;
            }
        }

        private static void noOp()
        {
        }

        /**
         * Loops over attempts until one succeeds, the budget runs out, the job is cancelled or the
         * network is down. The last two return at once and skip updateFailureCount, so they don't
         * count as failures of the URL.
         */
        private DownloadResult doDownload(ThreadPool.JobContext localJobContext)
        {
            DownloadResult localDownloadResult1 = new DownloadResult(this.url);
            localDownloadResult1.setPath(this.savePath);
            boolean retry = false;
            if (!localJobContext.isCancelled())
            {
                // The mode value is passed straight to the job context, once before the first
                // attempt.
                localJobContext.setMode(2);
                while (true)
                {
                    if (localJobContext.isCancelled())
                        return localDownloadResult1;
                    if (!NetworkUtil.isNetworkAvailable(this.context))
                    {
                        localDownloadResult1.setFailureReason(3);
                        return localDownloadResult1;
                    }
                    long l1 = SystemClock.uptimeMillis();
                    DownloadReport localDownloadReport = new DownloadReport();
                    // The report id comes from this result's hash code, so all attempts of one run
                    // share one id.
                    localDownloadReport.id = localDownloadResult1.hashCode();
                    localDownloadReport.url = this.url;
                    localDownloadReport.startTime = System.currentTimeMillis();
                    // Starts at 404 so the failure log has a status even when no response arrived;
                    // the 404 branch that ends retries is reached only from a real response.
                    int statusCode = 404;
                    HttpGet localHttpGet = null;
                    HttpResponse localHttpResponse = null;
                    Throwable localThrowable = null;
                    int i = 0;
                    boolean succeed = false;
                    try
                    {
                        // Toggling happens only when the previous attempt ended in a connect
                        // timeout, flagged through retry; other failures retry with the same proxy
                        // flags.
                        if ((!isFirstAttempt()) && (retry)) {
                            // 切换到代理方式，再次尝试下载
                            toggleProxy();
                        }
                        // The options object belongs to this worker thread and is overwritten
                        // before each request, so values from an earlier task on the same thread
                        // don't leak in.
                        HttpUtil.RequestOptions options = Downloader.this.requestOptionsLocal.get();
                        options.allowProxy = this.allowProxy;
                        options.apnProxy = this.useApnProxy;
                        localHttpGet = HttpUtil.createHttpGet(this.context, this.url, options);
                        if(Downloader.this.requestHandler != null){
                            Downloader.this.requestHandler.onRequest();
                        }
                        applyKeepAlive(this.url, localHttpGet);
                        localHttpResponse = Downloader.this.httpClient.execute(localHttpGet);
                        if (localHttpResponse == null)
                        {
                            localDownloadResult1.setFailureReason(3);
                        }
                        else
                        {
                            statusCode = localHttpResponse.getStatusLine().getStatusCode();
                            // Only status 200 leads to saving the body; any other status fails
                            // this attempt, and a 404 also stops further attempts.
                            if (200 == statusCode)
                            {
                                if (saveResponseBody(localHttpResponse, localDownloadResult1, localJobContext))
                                {
                                    localDownloadResult1.markSucceed();
                                    succeed = true;
                                }
                            }
                            else
                            {
                                if (404 == statusCode)
                                    this.maxAttempts = 1;
                                localDownloadResult1.setFailureReason(3);
                            }
                        }
                    }
                    catch (Throwable caught){
                        localThrowable = caught;
                        localThrowable.printStackTrace();
                        localDownloadResult1.setFailureReason(4);
                        // A connect timeout sets i to 1, which becomes retry after the loop body
                        // and triggers toggleProxy on the next attempt.
                        i = localThrowable instanceof ConnectTimeoutException ? 1 : 0;
                    }
                    finally
                    {
                        // Duration measures only this attempt, from its start to the end of the
                        // response handling.
                        localDownloadResult1.setDuration(l1, SystemClock.uptimeMillis());

                        // Logging and reporting are skipped for cancelled jobs, so a cancel never
                        // produces a failure log or report.
                        if (!localJobContext.isCancelled())
                        {
                            if (!localDownloadResult1.isSucceed()){
                                QZLog.d("QZLog",
                                        new StringBuilder().append("Downloader, fail to download:").append(this.url)
                                                .append(", apn=").append(NetworkUtil.getAPN(this.context))
                                                .append(", allowProxy=").append(this.allowProxy).append(", apnProxy=")
                                                .append(this.useApnProxy).append(", useProxy=")
                                                .append(this.allowProxy ? NetworkUtil.getProxy(this.context, this.useApnProxy) : null)
                                                .append(", networkAvailable=").append(NetworkUtil.isNetworkAvailable(this.context))
                                                .append(", contentType=").append(localDownloadResult1.getContentType())
                                                .append(", duration=").append(localDownloadResult1.getDuration())
                                                .append(", retry=(").append(this.attemptCount)
                                                .append(",").append(this.maxAttempts)
                                                .append(")").append(", reason=").append(localDownloadResult1.getFailureReason())
                                                .append(",http status=").append(statusCode).toString(), localThrowable);

                            }
                            // Reports once per run: on the attempt that succeeds, or on the final
                            // attempt when more than one was allowed; example with maxAttempts 3:
                            // attempts at count 0 and 1 fail silently and the one at count 2
                            // reports.
                            if ((this.maxAttempts > 1) && (this.attemptCount == this.maxAttempts - 1) || localDownloadResult1.isSucceed()){
                                    localDownloadReport.endTime = System.currentTimeMillis();
                                    localDownloadReport.contentLength = this.contentLength;
                                    localDownloadReport.response = localHttpResponse;
                                    localDownloadReport.httpStatus = statusCode;

                                    localDownloadReport.exception = localThrowable;
                                    // Exceptions from logging or the report handler are swallowed,
                                    // so they cannot hide the download result.
                                    try{
                                        if (localDownloadResult1.shouldLogError())
                                            QZLog.e(
                                                    "QZLog",
                                                    "Downloader, fail to download:" + this.url + ", apn="
                                                            + NetworkUtil.getAPN(this.context) + ", allowProxy="
                                                            + this.allowProxy + ", apnProxy=" + this.useApnProxy
                                                            + ", useProxy="
                                                            + (this.allowProxy ? NetworkUtil.getProxy(this.context, this.useApnProxy) : null)
                                                            + ", networkAvailable="
                                                            + NetworkUtil.isNetworkAvailable(this.context) + ", contentType="
                                                            + localDownloadResult1.getContentType() + ", duration=" + localDownloadResult1.getDuration()
                                                            + ", retry=(" + this.attemptCount + "," + this.maxAttempts + ")"
                                                            + ", reason=" + localDownloadResult1.getFailureReason() + ",http status="
                                                            + statusCode, localThrowable);
                                        Downloader.this.notifyReport();

                                    }catch (Exception e){}

                            }
                        }
                        // Aborting after every attempt, including successful ones, releases the
                        // connection before the next attempt or the end of the task.
                        if (localHttpGet != null){
                            localHttpGet.abort();
                        }
                    }
                    if (succeed)
                        break;
                    // Must run after a failure only: it advances attemptCount, which
                    // isFirstAttempt and the reporting condition read on the next pass.
                    boolean bool = hasMoreAttempts();
                    retry = i != 0;
                    if (!bool)
                        break;
                }
                Downloader.this.updateFailureCount(localDownloadResult1);
                localDownloadResult1.isSucceed();
            }
            return localDownloadResult1;
        }

        /**
         * Headers are checked first, then disk space is reserved, then the body is streamed.
         * Returns true only when at least contentLength bytes were written; a short file is
         * deleted and false returned.
         */
        private boolean saveResponseBody(HttpResponse paramHttpResponse, DownloadResult paramDownloadResult, ThreadPool.JobContext paramJobContext)
                throws IllegalStateException, IOException
        {
            boolean bool = handleHeaders(paramHttpResponse, paramDownloadResult, paramJobContext);
            if (bool != true)
            {
                QZLog.e("QZLog", "url=" + paramDownloadResult.getUrl() + ",handle header faile");
                bool=false;
            }
            else if (!prepareFileSpace(paramDownloadResult.getPath(), this.contentLength))
            {
                paramDownloadResult.setFailureReason(2);
                bool = false;
            }
            else
            {
                InputStream localObject1 = null;
                OutputStream localObject2 = null;
                // Buffer borrowed from the shared pool and returned in the finally below, whether
                // the copy finishes, is cancelled or throws.
                BytesBufferPool.BytesBuffer localBytesBuffer = Downloader.sBytesBufferPool.get();
                try
                {
                    File localFile = new File(paramDownloadResult.getPath());
                    // Recreates the file if it went missing after prepareFileSpace; overwrite is
                    // false so nothing written is lost here.
                    ensureFile(localFile, false);
                    if (paramJobContext.isCancelled()){
                        QZLog.e("QZLog", "url=" + paramDownloadResult.getUrl() + ",cacel");
                        bool = false;
                        return bool;
                    }
                    localObject1 = paramHttpResponse.getEntity().getContent();
                    // Opens with append false, truncating anything already in the file.
                    localObject2 = new FileOutputStream(localFile, false);
                    long l1 = 0L;
                    int i = 0;
                    ArrayList localArrayList = null;
                    localArrayList = new ArrayList();
                    long l2 = this.contentLength;
                    // Progress is sent after each chunk when the length is known; example with
                    // contentLength 20000 and chunks of 8192, 8192 and 3616 bytes: 0.4096, 0.8192,
                    // then 1.0.
                    while ((i = localObject1.read(localBytesBuffer.data, 0, localBytesBuffer.data.length)) > 0)
                    {
                        ((OutputStream)localObject2).write(localBytesBuffer.data, 0, i);
                        l1 += i;
                        if (l2 > 0L)
                        {
                            // Re-reads the pending requests on every chunk, so callers who joined
                            // or cancelled mid-transfer are included or dropped right away.
                            Collection localCollection = Downloader.this.takeRequests(this.requestKey, false, localArrayList);
                            float f = (float)l1 / (float)l2;
                            Downloader.notifyDownloadProgress(localCollection, f);
                        }
                    }
                    // With unknown length there are no intermediate updates, only a single 1.0
                    // once the stream ends.
                    if (l2 <= 0L)
                    {
                        Collection localCollection = Downloader.this.takeRequests(this.requestKey, false, localArrayList);
                        Downloader.notifyDownloadProgress(localCollection, 1.0F);
                    }
                    paramDownloadResult.setSize(l1);
                    QZLog.e("QZLog", "url=" + paramDownloadResult.getUrl() + ",size=" + l1);
                }
                finally {
                    if (localObject1 != null) {
                        localObject1.close();
                    }
                    if (localObject2 != null) {
                        ((OutputStream) localObject2) .close();
                    }
                    Downloader.sBytesBufferPool.recycle(localBytesBuffer);
                }
                // With unknown length (0 or below) any written size passes this check, so such
                // downloads succeed however many bytes arrived.
                if (paramDownloadResult.getSize() < this.contentLength) {
                    try
                    {
                        File localFile2 = new File(paramDownloadResult.getPath());
                        localFile2.delete();
                    }
                    catch (Exception localException2){}
                    QZLog.e("Download", "URL=" + paramDownloadResult.getUrl() + ",contentLength and size not ");
                    bool = false;
                }else{
                    bool = true;
                }
            }
            return bool;
        }


        /**
         * Records content type and encoding on the result, marks no-cache, then asks the content
         * handler. Returns false if the job is cancelled at any check or the handler rejects the
         * content.
         */
        private boolean handleHeaders(HttpResponse paramHttpResponse,
                                      DownloadResult paramDownloadResult, ThreadPool.JobContext paramJobContext) {
            boolean bool=false;
            HttpEntity localHttpEntity = paramHttpResponse.getEntity();
            // The entity reports a negative length when the server sends none, which later stages
            // treat as unknown.
            this.contentLength = localHttpEntity.getContentLength();
            Header localHeader = localHttpEntity.getContentType();
            if (localHeader != null)
                paramDownloadResult.setContentType(localHeader.getValue());
            localHeader = localHttpEntity.getContentEncoding();
            if (localHeader != null)
                paramDownloadResult.setContentEncoding(localHeader.getValue());
            if (!paramJobContext.isCancelled()) {
                Header[] headers = paramHttpResponse.getAllHeaders();
                String cacheControl;
                String noCache;
                if (headers != null){
                    for (Header header:headers){
                        if (paramJobContext.isCancelled()) {
                            return bool;
                        }
                        cacheControl = header.getName();
                        noCache = header.getValue();
                        // Only the first Cache-Control header is examined, and only an exact
                        // "no-cache" value (ignoring case) marks the result; a combined value such
                        // as "no-cache, no-store" does not.
                        if ("Cache-Control".equalsIgnoreCase(cacheControl)){
                            if ("no-cache".equalsIgnoreCase(noCache)) {
                                QZLog.e("QZLog",
                                        "url=" + paramDownloadResult.getUrl() + ",no cache");
                                paramDownloadResult.setNoCache();
                            }
                            break;
                        }
                    }

                }
                if (!paramJobContext.isCancelled()) {
                    if (!Downloader.this.handleContent(paramDownloadResult))
                        paramDownloadResult.setFailureReason(5);
                    else
                        bool = true;
                }
            }
            return bool;
        }

        private static String randomId()
        {
            return UUID.randomUUID().toString();
        }

        /**
         * Recreates the target file empty and invalidates its entry in the image file cache by
         * file name. Then, for a known length, checks free space. Any exception yields false.
         */
        private static boolean prepareFileSpace(String paramString, long paramLong) throws IOException
        {
            boolean bool = false;
            if (!TextUtils.isEmpty(paramString)){
                try
                {
                    File localFile = new File(paramString);
                    if (Downloader.ensureFile(localFile, true))
                    {
                        CacheManager.getImageFileCacheService(BaseApplicationImpl.getContext()).invalidate(localFile.getName());
                        if (paramLong <= 0L) {
                            bool = true;
                        }else{
                            // StatFs needs an existing path, so this walks up from the file to the
                            // nearest existing ancestor and measures that filesystem.
                            while (true){
                                if (localFile.exists()) {
                                    break;
                                }
                                localFile = localFile.getParentFile();
                            }
                            StatFs localStatFs = new StatFs(localFile.getAbsolutePath());
                            long l1 = localStatFs.getAvailableBlocks();
                            // Free bytes are available blocks times block size, computed in long;
                            // the space must strictly exceed the length, so an exact fit fails.
                            long l2 = localStatFs.getBlockSize() * l1;
                            if(l2>paramLong) {
                                bool = true;
                            }
                        }

                    }
                }catch(Exception e){}

            }

            return  bool;
        }
    }

    public static abstract interface RequestHandler
    {
        public abstract void onRequest();
    }

    public static abstract interface ContentHandler
    {
        /**
         * Returning false marks the download failed with reason code 5 before the body is read.
         */
        public abstract boolean acceptContent(DownloadResult paramDownloadResult);
    }

    public static abstract interface ReportHandler
    {
        public abstract void onReport();
    }

    public static abstract interface FileHandler
    {
        public abstract boolean handleFile();
    }

    public static abstract interface DownloadListener
    {
        /**
         * Receives the fraction of contentLength written so far, or a single 1.0 when the length
         * is unknown.
         */
        public abstract void onProgress(float paramFloat);

        public abstract void onSucceed(DownloadResult paramDownloadResult);

        public abstract void onFailed();

        public abstract void onCanceled();
    }

    /**
     * Lazily creates one ThreadPool per name, each named prefix plus "-" plus that name and given
     * 2 for both thread-count arguments.
     */
    static final class ThreadPoolCache
    {
        private final int threadCount;
        private final String poolNamePrefix;
        private final HashMap<String, ThreadPool> pools = new HashMap();

        ThreadPoolCache(String paramString)
        {
            if (paramString == null)
                paramString = "";
            this.poolNamePrefix = paramString;
            this.threadCount = 2;
        }

        /**
         * The first lookup takes no lock; on a miss it locks and checks again, so concurrent first
         * calls for one name still end up sharing a single pool.
         */
        public final ThreadPool getPool(String paramString)
        {
            paramString = this.poolNamePrefix + "-" + paramString;
            ThreadPool localThreadPool = (ThreadPool)this.pools.get(paramString);
            if (localThreadPool == null){
                synchronized (this.pools) {
                    localThreadPool = (ThreadPool) this.pools.get(paramString);
                    if (localThreadPool == null) {
                            localThreadPool = new ThreadPool(paramString, this.threadCount, this.threadCount);
                            this.pools.put(paramString, localThreadPool);
                    }
                }
            }
            return localThreadPool;
        }
    }
}
