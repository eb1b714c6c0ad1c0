/*
 * Loads images for URLs through one process-wide instance. A URL is normalised, mapped to a key
 * and a file name, and resolved to a local path: the image file cache for network URLs, or the
 * path itself for local ones. load asks the in-memory ImageCacheService for a drawable first. On a
 * miss with a listener, it records the request in a multimap keyed by CacheKey, and only the first
 * request for a key submits a LoadImageTask2, so callers asking for the same image share one load.
 * The notify methods deliver callbacks on the calling thread or through a main-looper handler, as
 * each request's options choose.
 */
package com.tencent.component.compound.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.component.cache.CacheManager;
import com.tencent.component.cache.file.FileCacheService;
import com.tencent.component.cache.image.ImageCacheService;
import com.tencent.component.network.NetworkManager;
import com.tencent.component.network.downloader.Downloader;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.AssertUtil;
import com.tencent.component.util.MultiHashMap;
import com.tencent.component.util.SecurityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.LoadImageTask2;
import unnamed.NotifyErrorTask;
import unnamed.NotifyStartTask;
import unnamed.NotifyLoadedTask;
import unnamed.NotifyProgressTask;

public class ImageLoader {
    private static final String FILE_URL_PREFIX = "file://";

    private static ImageLoader sInstance = null;
    /**
     * Global switch read by load: while false, a memory miss returns null without queuing or
     * starting a load.
     */
    public static boolean canLoad = true;

    public final FileCacheService fileCache;

    public final Handler mainHandler;
    public final Downloader downloader;

    private final Context appContext;

    /**
     * Requests waiting on a load, grouped by CacheKey; every access in this class synchronizes on
     * this map.
     */
    private final MultiHashMap<CacheKey, Request> pendingRequests;
    public final ImageCacheService imageCache;

    private ImageLoader(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingRequests = new MultiHashMap();

        // The application context is kept instead of the caller's, since the instance lives in a
        // static field.
        this.appContext = context.getApplicationContext();
        this.imageCache = CacheManager.getImageCacheService(context);
        this.fileCache = CacheManager.getImageFileCacheService(context);
        this.downloader = NetworkManager.getImageDownloader(context);
    }

    public final Drawable load(String url) {
        return load(url, null, null);
    }

    public final Drawable load(String url, ImageLoadListener listener, Options opts) {
        Drawable localDrawable2 = null;

        // The request, the cache key and the callbacks all use the result of opts.copy() rather
        // than the caller's object.
        Options localOptions = opts == null ? null : (Options) opts.copy();
        Request localRequest = resolveRequest(url, listener, localOptions);
        Drawable localDrawable1 = loadDrawable(localRequest, false);

        // A memory hit goes through the options' processor before it is returned.
        if (localDrawable1 != null) {
            localDrawable2 = processImage(localDrawable1, localOptions);
        } else {
            // On a miss the method returns null whether or not a load starts; the image arrives
            // later through the listener. With no listener, or with canLoad false, nothing is
            // queued.
            CacheKey key = generateEntry(localRequest.urlKey, localOptions);
            if ((listener != null) && (canLoad)) {
                // Only the first request for this key starts a load; later ones wait in
                // pendingRequests for the same result.
                if (addPendingRequest(key, localRequest)) {
                    startLoad(key, localRequest);
                }
                localDrawable2 = localDrawable1;
            }
        }

        return localDrawable2;
    }

    /**
     * Reads the memory cache only, through the peek form of loadDrawable, with no listener,
     * options or loading.
     */
    private Drawable loadCached(String url) {
        Request localRequest = resolveRequest(url, null, null);
        Drawable localDrawable1 = loadDrawable(localRequest, true);

        return localDrawable1 != null ? processImage(localDrawable1, null) : localDrawable1;
    }

    private Drawable loadCachedDrawable(String url) {
        Request localRequest = resolveRequest(url, null, null);
        Drawable localDrawable1 = loadDrawable(localRequest, true);

        return localDrawable1 != null ? processImage(localDrawable1, null) : localDrawable1;
    }

    /**
     * Withdraws pending requests for the url. With a listener, only the stored request equal to it
     * (same url and listener) is removed; without one, everything under the key is removed. Each
     * withdrawn request has its download and cache work cancelled and then receives onError.
     */
    private void preload(String url, ImageLoadListener listener, Options options) {
        Request localRequest = listener == null ? null : resolveRequest(url, listener, options);
        // without a listener every pending request of the url is removed, so the key comes from the url itself
        Request keyRequest = localRequest != null ? localRequest : resolveRequest(url, null, options);
        CacheKey localCacheKey = generateEntry(keyRequest.urlKey, options);
        ArrayList localArrayList = new ArrayList();

        removePendingRequest(localCacheKey, localRequest, localArrayList);

        cancelDownloads(localArrayList);
        notifyError(localArrayList);
    }

    /**
     * Keys are copied under the lock and then handled one by one. Requests are only read, not
     * removed, so they stay in pendingRequests after their downloads are cancelled.
     */
    private void drainPending() {
        Collection localCollection = new ArrayList();

        synchronized (this.pendingRequests) {
            localCollection.addAll(this.pendingRequests.keySet());
        }

        if (!localCollection.isEmpty()) {
            // One list serves as the container for every key; collectPendingRequests clears it and
            // refills it each time.
            ArrayList localArrayList = new ArrayList();
            Iterator localIterator = localCollection.iterator();

            while (localIterator.hasNext()) {
                CacheKey localCacheKey = (CacheKey) localIterator.next();

                if (localCacheKey != null) {
                    Collection localCollection1 = collectPendingRequests(localCacheKey, false, localArrayList);

                    cancelDownloads(localCollection1);
                }
            }
        }
    }

    /**
     * The memory cache is keyed by local path, so the url is first turned into its file-cache path
     * (network) or its normalised path (local).
     */
    public final void removeCachedImage(String url) {
        Request localRequest = generateRequest(url, null, null);
        String str = resolveLocalPath(localRequest);
        this.imageCache.removeImage(str);
    }

    private void evictCachedImage(String url) {
        Request localRequest = generateRequest(url, null, null);

        String str = resolveLocalPath(localRequest);
        this.imageCache.removeImage(str);
    }

    private void clearAll() {
        Collection localCollection = new ArrayList();

        synchronized (this.pendingRequests) {
            localCollection.addAll(this.pendingRequests.keySet());
        }

        if (!localCollection.isEmpty()) {
            ArrayList localArrayList = new ArrayList();
            Iterator localIterator = localCollection.iterator();

            while (localIterator.hasNext()) {
                CacheKey localCacheKey = (CacheKey) localIterator.next();

                if (localCacheKey != null) {
                    Collection localCollection1 = collectPendingRequests(localCacheKey, false, localArrayList);

                    cancelDownloads(localCollection1);
                }
            }
        }

        // The memory cache is cleared only after every pending request's work has been cancelled.
        this.imageCache.clear();
    }

    /**
     * Returns the existing regular file behind the url, or null for an empty url or a missing
     * file.
     */
    private File getCachedFile(String url) {
        File localFile = null;
        if (checkIncomingUrl(url)) {
            Request localRequest = generateRequest(url, null, null);
            localFile = resolveFile(localRequest);
        }

        return localFile;
    }

    private File findCachedFile(String url) {
        File localFile = null;
        if (checkIncomingUrl(url)) {
            Request localRequest = generateRequest(url, null, null);
            localFile = resolveFile(localRequest);
        }

        return localFile;
    }

    public final void deleteCachedFile(String url) {
        // Only network urls map to file-cache entries, so a local file is never deleted here.
        if ((checkIncomingUrl(url)) && (URLUtil.isNetworkUrl(url))) {
            Request localRequest = generateRequest(url, null, null);
            this.fileCache.deleteFile(localRequest.fileName);
        }
    }

    private void deleteCachedFileInternal(String url) {
        if ((checkIncomingUrl(url)) && (URLUtil.isNetworkUrl(url))) {
            Request localRequest = generateRequest(url, null, null);
            this.fileCache.deleteFile(localRequest.fileName);
        }
    }

    /**
     * Passes back the save path and listeners stored on each request, so the downloader and image
     * cache can match the work that request started. A null collection and null entries are
     * skipped.
     */
    private void cancelDownloads(Collection<Request> reqs) {
        if (reqs != null) {
            Iterator localIterator = reqs.iterator();

            while (localIterator.hasNext()) {
                Request localRequest = (Request) localIterator.next();
                if (localRequest != null) {
                    this.downloader.cancel(localRequest.url, localRequest.savePath, localRequest.downloadListener);
                    this.imageCache.cancel(localRequest.localPath, localRequest.cacheListener, localRequest.options);
                }
            }
        }
    }

    private Drawable loadDrawable(Request localRequest, boolean peek) {
        Drawable localDrawable = null;
        // localPath is filled at most once; a fallback chosen by resolveRequest has already set
        // it.
        if (TextUtils.isEmpty(localRequest.localPath))
            localRequest.localPath = resolveLocalPath(localRequest);

        // peek selects the two-argument getImage; otherwise the overload with an extra null
        // argument is used. Any result that fails isDrawableValid becomes null.
        if (peek)
            localDrawable = this.imageCache.getImage(localRequest.localPath, localRequest.options);
        else
            localDrawable = this.imageCache.getImage(localRequest.localPath, null, localRequest.options);

        return !isDrawableValid(localDrawable) ? null : localDrawable;
    }

    /**
     * The url must be non-empty; the task receives the loader, the request and the shared key.
     */
    private void startLoad(CacheKey key, Request request) {
        String str = request.url;
        AssertUtil.assertTrue(!TextUtils.isEmpty(str));
        ThreadPool.getInstance().submit(new LoadImageTask2(this, request, key, str));
    }

    /**
     * Network urls are looked up in the file cache by the request's fileName; any other url is
     * used as a file path. The result is null unless it exists and is a regular file, so a
     * directory path gives null.
     */
    private File resolveFile(Request localRequest) {
        File localFile = null;
        String str = localRequest.url;

        AssertUtil.assertTrue(!TextUtils.isEmpty(str));
        if (URLUtil.isNetworkUrl(str))
            localFile = this.fileCache.getFile(localRequest.fileName);
        else {
            localFile = new File(str);
        }
        return !isFileValid(localFile) ? null : localFile;
    }

    /**
     * Unlike resolveFile, this does not check that the file exists: a network url always yields
     * its file-cache path.
     */
    private String resolveLocalPath(Request localRequest) {
        String str2 = localRequest.url;
        AssertUtil.assertTrue(!TextUtils.isEmpty(str2));
        if (URLUtil.isNetworkUrl(str2)) {
            return this.fileCache.getPath(localRequest.fileName);
        } else {
            return str2;
        }
    }

    /**
     * The key pairs the normalised urlKey with the options object, so the same url loaded with
     * options that are not equal makes separate keys and separate loads.
     */
    private static CacheKey generateEntry(String url, Options options) {
        return new CacheKey(processUrl(url), options);
    }

    /**
     * Fallback urls are tried in order, skipping empty ones. The first whose file already exists
     * locally is used: localPath is preset to that file, and originalUrl is set to the requested
     * url so callbacks report what the caller asked for. Example: fallbackUrls holding an empty
     * string and then the path of an existing file give a request for that file. If none exists,
     * the request targets originalUrl itself.
     */
    private Request resolveRequest(String originalUrl, ImageLoadListener listener, Options options) {
        Request req = null;
        if ((options != null) && (options.fallbackUrls != null))
            for (int i = 0; i < options.fallbackUrls.length; i++) {
                String str = options.fallbackUrls[i];

                if (TextUtils.isEmpty(str))
                    continue;
                req = generateRequest(str, listener, options);
                req.originalUrl = originalUrl;

                File localFile = resolveFile(req);
                if (localFile != null) {
                    req.localPath = localFile.getAbsolutePath();
                    return req;
                }
            }
        req = generateRequest(originalUrl, listener, options);

        return req;
    }

    /**
     * The url is normalised by processUrl. urlKey comes from the options' generator, or from
     * DEFAULT_URL_KEY_GENERATOR when options are null, and falls back to the normalised url when
     * the generator is null or returns an empty key. fileName is derived from urlKey, not from the
     * raw url.
     */
    public static Request generateRequest(String targetUrl, ImageLoadListener listener, Options options) {
        UrlKeyGenerator generator = options == null ? Options.DEFAULT_URL_KEY_GENERATOR : options.urlKeyGenerator;
        String str2 = processUrl(targetUrl);
        String str1 = generator == null ? str2 : generator.generate(str2);
        if (TextUtils.isEmpty(str1)) {
            str1 = str2;
        }
        Request localRequest = new Request(str2, listener, options);
        localRequest.fileName = getFileName(str1);
        localRequest.urlKey = str1;

        return localRequest;
    }

    /**
     * Returns true only when the key had no requests before this one was added, which tells load
     * to start the single shared load. A null request is not added and returns false.
     */
    private boolean addPendingRequest(CacheKey key, Request request) {
        boolean ret = false;
        if (request != null) {
            synchronized (this.pendingRequests) {
                int count = this.pendingRequests.sizeOf(key);
                this.pendingRequests.add(key, request);
                if (count == 0) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    private boolean cancelRequest(CacheKey key, Request request) {
        return removePendingRequest(key, request, null);
    }

    /**
     * A given collection is cleared and then receives the removed requests. With a null request,
     * everything under key is removed. Otherwise the stored request equal to it is looked up, so
     * the exact stored object, carrying its savePath and listeners, is removed and reported.
     * Returns true when no request remains under key, including when there was none.
     */
    private boolean removePendingRequest(CacheKey key, Request request, Collection<Request> collection) {
        boolean res = false;
        synchronized (this.pendingRequests) {
            if (collection != null)
                collection.clear();

            if (request == null)
                collectPendingRequests(key, true, collection);
            else {
                Collection<Request> coll = this.pendingRequests.get(key);
                if (coll != null) {
                    Iterator<Request> iter = coll.iterator();
                    while (iter.hasNext()) {
                        Request each = iter.next();
                        // equals compares only url and listener, which is what lets a newly built
                        // request find the stored one.
                        if (request.equals(each)) {
                            request = each;
                            break;
                        }
                    }
                }

                if ((this.pendingRequests.removeValue(key, request)) && (collection != null))
                    collection.add(request);
            }

            res = this.pendingRequests.sizeOf(key) == 0;
        }

        return res;
    }

    private Collection<Request> takePendingRequests(CacheKey key, boolean remove) {
        return collectPendingRequests(key, remove, null);
    }


    /**
     * With a container, the result is a separate collection filled under the lock, so later
     * changes to the map do not alter it. Without one, the map's own collection is returned, or
     * the one just removed, and it may be null.
     */
    @SuppressWarnings("unchecked")
    private Collection<Request> collectPendingRequests(CacheKey likeKey, boolean remove, Collection<Request> container) {
        Collection localCollection = null;

        synchronized (this.pendingRequests) {
            if (remove) {
                localCollection = (Collection) this.pendingRequests.remove(likeKey);
            } else {
                localCollection = (Collection) this.pendingRequests.get(likeKey);
            }

            if (container != null) {
                container.clear();
                if (localCollection != null) {
                    container.addAll(localCollection);
                }
            } else {
                container = localCollection;
            }
        }

        return container;
    }

    /**
     * A request is notified on the current thread unless its options set useMainThread, in which
     * case a NotifyErrorTask is posted to mainHandler. Null options mean the current thread.
     */
    private void notifyError(Collection<Request> reqs) {
        if (reqs != null) {
            boolean bool = false;
            Options options = null;
            Iterator localIterator = reqs.iterator();
            while (localIterator.hasNext()) {
                Request localRequest = (Request) localIterator.next();

                if (localRequest != null) {
                    options = localRequest.options;
                    bool = options == null ? false : options.useMainThread;
                    if (!bool)
                        localRequest.listener.onError(localRequest.originalUrl, options);
                    else {
                        this.mainHandler.post(new NotifyErrorTask(this, localRequest, options));
                    }
                }
            }
        }
    }

    private void notifyStart(Collection<Request> requests) {
        if (requests != null) {
            Iterator iter = requests.iterator();
            while (iter.hasNext()) {
                Request req = (Request) iter.next();
                if (req != null) {
                    Options options = req.options;
                    boolean useMainThread = options == null ? false : options.useMainThread;
                    if (!useMainThread) {
                        req.listener.onStart(req.originalUrl, options);
                    } else {
                        this.mainHandler.post(new NotifyStartTask(this, req, options));
                    }
                }
            }
        }
    }

    /**
     * The shared result passes through each request's own processor, so requests waiting on one
     * key may receive different drawables.
     */
    private void notifyLoaded(Collection<Request> requests, Drawable result) {
        if (requests != null) {
            Iterator localIterator = requests.iterator();
            while (localIterator.hasNext()) {
                Request req = (Request) localIterator.next();
                if (req != null) {
                    Options options = req.options;
                    boolean bool = options == null ? false : options.useMainThread;

                    Drawable d = processImage(result, options);
                    if (!bool) {
                        req.listener.onLoaded(req.originalUrl, d, options);
                    } else {
                        this.mainHandler.post(new NotifyLoadedTask(this, req, d, options));
                    }
                }
            }
        }
    }

    /**
     * Same thread choice as notifyError; process is handed on unchanged.
     */
    private void notifyProgress(Collection<Request> requests, float process) {
        if (requests != null) {
            Iterator iter = requests.iterator();
            while (iter.hasNext()) {
                Request req = (Request) iter.next();
                if (req != null) {
                    Options options = req.options;
                    boolean mainThread = options == null ? false : options.useMainThread;
                    if (!mainThread) {
                        req.listener.onProgress(req.originalUrl, process, options);
                    } else {
                        this.mainHandler.post(new NotifyProgressTask(this, req, process, options));
                    }
                }
            }
        }
    }

    /**
     * With a processor, a non-null drawable is replaced by a new one from createDrawable, and null
     * stays null. Without options or a processor, the drawable is returned as is.
     */
    public static Drawable processImage(Drawable drawable, Options options) {
        ImageProcessor processor = null;

        if (options == null)
            processor = null;
        else {
            processor = options.processor;
        }
        return processor == null ? drawable : processor.process(drawable);
    }

    /**
     * Rejects null or empty urls, and urls that processUrl maps to empty.
     */
    private static boolean checkIncomingUrl(String paramString) {
        return (!TextUtils.isEmpty(paramString)) && (!TextUtils.isEmpty(processUrl(paramString)));
    }

    public static String processUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        } else if (!URLUtil.isNetworkUrl(url)) {
            if (url.startsWith(FILE_URL_PREFIX))
                url = url.substring(FILE_URL_PREFIX.length());

            if (!url.startsWith(File.separator)) {
                url = File.separator + url;
            }
        }
        return url;
    }

    /**
     * Null for an empty key; otherwise the key passed through SecurityUtil.encrypt.
     */
    private static String getFileName(String key) {
        return TextUtils.isEmpty(key) ? null : SecurityUtil.encrypt(key);
    }

    public static boolean isDrawableValid(Drawable drawable) {
        return drawable != null;
    }

    private static boolean isFileValid(File paramFile) {
        return (paramFile != null) && (paramFile.exists()) && (paramFile.isFile());
    }

    /**
     * The context given on the first call creates the instance, and later calls ignore theirs. The
     * second check inside the class lock stops two racing first calls from each creating an
     * instance.
     */
    public static ImageLoader getInstance(Context context) {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (ImageLoader.class) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new ImageLoader(context);
        }

        return sInstance;
    }


    /**
     * Identifies one shared load: the normalised url key together with the options.
     */
    public static final class CacheKey {
        private final Options options;
        private final String url;

        public CacheKey(String url, Options options) {
            AssertUtil.assertTrue(!TextUtils.isEmpty(url));

            this.url = url;
            this.options = options;
        }

        public final int hashCode() {
            // 527 is 17 times 31; null options add 0.
            return (this.url.hashCode() + 527) * 31 + (this.options == null ? 0 : this.options.hashCode());
        }

        public final boolean equals(Object obj) {
            boolean ret = false;
            if (obj != null) {
                if (!(obj instanceof CacheKey))
                    return ret;

                CacheKey localCacheKey = (CacheKey) obj;

                if (this.url.equals(localCacheKey.url)) {
                    // Options match by reference first and by equals otherwise, so null options
                    // equal only null options.
                    ret = this.options == localCacheKey.options;

                    if ((!ret) && (this.options != null))
                        ret = this.options.equals(localCacheKey.options);
                }
            }

            return ret;
        }
    }

    public static class Options extends ImageCacheService.Options {
        public static final boolean DEFAULT_USE_MAIN_THREAD = false;
        public static final UrlKeyGenerator DEFAULT_URL_KEY_GENERATOR = UrlKeyGenerator.GENERATOR_DESPITE_DOMAIN_HASH;
        public ImageProcessor processor;
        public Object tag;
        /**
         * Tried by resolveRequest before the requested url, and used only when their file already
         * exists locally.
         */
        public String[] fallbackUrls;
        /**
         * When true, callbacks are posted to the main looper instead of running on the thread that
         * calls the notify method.
         */
        public boolean useMainThread = false;
        /**
         * Setting this to null makes the normalised url itself the key.
         */
        public UrlKeyGenerator urlKeyGenerator = Options.DEFAULT_URL_KEY_GENERATOR;
    }

    /**
     * One caller's interest in an image. url is already normalised by generateRequest, and
     * equality uses only url and listener identity, so options and the paths filled in later do
     * not affect lookups.
     */
    public static class Request {
        public final ImageLoader.Options options;
        public final ImageLoader.ImageLoadListener listener;
        public final String url;
        public String originalUrl;
        public String fileName;
        public String urlKey;
        public String localPath;
        /**
         * savePath and the two listeners are what cancelDownloads hands back to cancel this
         * request's download and cache work.
         */
        public String savePath;
        public ImageCacheService.ImageCacheListener cacheListener;
        public Downloader.DownloadListener downloadListener;

        public Request(String url, ImageLoader.ImageLoadListener listener, ImageLoader.Options options) {
            AssertUtil.assertTrue(!TextUtils.isEmpty(url));

            this.url = url;
            this.listener = listener;
            this.options = options;

            // originalUrl starts equal to url; resolveRequest overwrites it when a fallback url is
            // served.
            this.originalUrl = url;
        }

        public boolean equals(Object o) {
            boolean ret = false;
            if (this == o) {
                ret = true;
                return ret;
            }

            if ((o != null) && ((o instanceof Request))) {
                Request localRequest = (Request) o;
                ret = (this.url.equals(localRequest.url)) && (this.listener == localRequest.listener);
            }

            return ret;
        }

        public int hashCode() {
            // Consistent with equals: listeners that are the same object give the same hash.
            return ((this.url.hashCode() + 527) * 31 + (this.listener == null ? 0 : this.listener.hashCode()));
        }
    }

    /**
     * Every callback receives the request's originalUrl, not the fallback url it may have been
     * served from.
     */
    public static abstract interface ImageLoadListener {
        public abstract void onProgress(String url, float process, ImageLoader.Options options);

        public abstract void onLoaded(String url, Drawable drawable, ImageLoader.Options options);

        public abstract void onStart(String url, ImageLoader.Options options);

        public abstract void onError(String url, ImageLoader.Options options);
    }
}
