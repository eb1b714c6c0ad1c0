/*
 * Loads images from network URLs or local paths for callers that supply an ImageLoadListener. It
 * looks in the image cache first, then for a file on disk, and otherwise downloads the image into
 * a file cache. Waiting requests are grouped in one lock-guarded multimap under a LoadKey made
 * from the normalized URL and the options, so one group shares a single disk or network load.
 * CacheCallback and DownloadCallback receive this loader and the group's key, and the notify
 * methods send start, progress, success and failure events to each request in a collection they
 * are given. Every URL passes through processUrl and generateRequest before any lookup; these
 * derive both the image-cache key and the encrypted file-cache name.
 */
package com.welveno.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.welveno.util.image.ImageCacheService;
import com.tencent.component.cache.file.FileCacheService;
import com.tencent.component.compound.image.UrlKeyGenerator;
import com.tencent.component.network.NetworkManager;
import com.tencent.component.network.downloader.Downloader;
import com.tencent.component.util.AssertUtil;
import com.tencent.component.util.MultiHashMap;
import com.tencent.component.util.SecurityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import unnamed.CacheCallback;
import unnamed.DownloadCallback;
import unnamed.StartRunnable;
import unnamed.FailureRunnable;
import unnamed.SuccessRunnable;
import unnamed.ProgressRunnable;

/**
 * Reached through getInstance; holds the image cache, the file cache and the downloader that it
 * coordinates.
 */
public class ImageLoader
{
    /**
     * sourceUrl in every callback is the URL the caller passed, not a fallback URL that resolveUrl
     * chose in its place.
     */
    public static interface ImageLoadListener
    {
        public abstract void onStart(String sourceUrl, Options options);

        public abstract void onSuccess(String sourceUrl, Drawable drawable, Options options);

        /**
         * The float is the value given to notifyProgress, passed on unchanged.
         */
        public abstract void onProgress(String sourceUrl, float f, Options options);

        public abstract void onFailure(String sourceUrl, Options options);
    }

    /**
     * loadWithOptions stores options.copy() in keys and requests rather than the caller's own
     * instance.
     */
    public static class Options extends ImageCacheService.Options
    {
        public static final UrlKeyGenerator DEFAULT_URL_KEY_GENERATOR = UrlKeyGenerator.GENERATOR_DESPITE_DOMAIN_HASH;
        public static final boolean DEFAULT_USE_MAIN_THREAD = false;
        /**
         * Applied by processImage to each drawable that is returned or delivered for a request.
         */
        public ImageProcessor processor;
        /**
         * Only fallbacks that are already on disk are used; a fallback is never downloaded, and if
         * none is on disk the original URL is loaded.
         */
        public String[] fallbackUrls;
        // When set, listener callbacks are posted to the main thread.
        public boolean useMainThread = DEFAULT_USE_MAIN_THREAD;

        public Object tag;

        /**
         * Turns the normalized URL into the string that is encrypted into the file-cache name; a
         * null generator or an empty result falls back to the normalized URL.
         */
        public UrlKeyGenerator urlKeyGenerator = DEFAULT_URL_KEY_GENERATOR;
    }

    /**
     * One caller's interest in a load. The path and listener fields are filled in as the load
     * takes the disk or the network route, and cancelRequests reads them.
     */
    public static class Request
    {
        public final String url;
        public String cacheFileName;
        public String sourceUrl;
        public final ImageLoadListener listener;
        public final Options options;
        public String localPath;
        public ImageCacheService.ImageCacheListener cacheListener;
        public String downloadPath;
        public Downloader.DownloadListener downloadListener;

        public Request(String url, ImageLoadListener listener, Options options)
        {
            // The URL must be non-empty; callers pass processUrl output and check it with
            // checkIncomingUrl first.
            AssertUtil.assertTrue(TextUtils.isEmpty(url) ? false : true);
            this.url = url;
            this.listener = listener;
            this.options = options;
            // generateRequest then overwrites this with its own sourceUrl argument, which may be
            // null.
            this.sourceUrl = url;
        }

        /**
         * Two requests match when their URLs are equal and they hold the very same listener
         * instance; options are not compared.
         */
        public boolean equals(Object o)
        {
            boolean result = true;
            if (this != o)
            {
                if ((o == null) || (!(o instanceof Request)))
                {
                    boolean bool = false;
                    result = bool;
                } else
                {
                    Request other = (Request) o;
                    result = (this.url.equals(other.url)) && (this.listener == other.listener);
                }
            }
            return result;
        }

        /**
         * Matches equals: equal URLs and one listener object give equal hashes, and a null
         * listener adds 0 to the second term.
         */
        public int hashCode()
        {
            int result = 17;
            result = result * 31 + this.url.hashCode();
            result = result * 31 + (this.listener == null ? 0 : this.listener.hashCode());
            return result;
        }
    }

    /**
     * Groups pending requests that can share one load: same normalized URL and equal options.
     */
    public static final class LoadKey
    {
        private final String url;
        private final Options options;

        public LoadKey(String url, Options options)
        {
            boolean noUrl = TextUtils.isEmpty(url);
            AssertUtil.assertTrue(noUrl ? false : true);
            this.url = url;
            this.options = options;
        }

        public final int hashCode()
        {
            int result = 17;
            result = result * 31 + this.url.hashCode();
            result = result * 31 + (this.options == null ? 0 : this.options.hashCode());
            return result;
        }

        public final boolean equals(Object o)
        {
            boolean bool = false;
            if ((o != null) && ((o instanceof LoadKey)))
            {
                LoadKey other = (LoadKey) o;
                // Options match if they are the same reference, which covers both being null, or
                // else if their equals method says so.
                if ((this.url.equals(other.url)) && ((this.options == other.options) || ((this.options != null) && (this.options.equals(other.options)))))
                {
                    bool = true;
                }
            }
            return bool;
        }
    }

    /**
     * Created lazily by getInstance.
     */
    private static ImageLoader sInstance;

    private static final String FILE_URL_PREFIX = "file://";

    /**
     * Bound to the main looper and used to post callbacks for requests whose options set
     * useMainThread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ImageCacheService imageCache;

    public final FileCacheService fileCache;

    private final Downloader downloader;

    /**
     * Maps each LoadKey to the requests waiting on it; every access in this class synchronizes on
     * this map.
     */
    private final MultiHashMap<LoadKey, Request> pendingRequests = new MultiHashMap<LoadKey, Request>();

    /**
     * Reach this only through getInstance. The caches and the downloader are obtained for the
     * given context.
     */
    private ImageLoader(Context context)
    {
        context.getApplicationContext();
        this.imageCache = CacheManager.getImageCacheService(context);
        this.fileCache = CacheManager.getImageFileCacheService(context);

        this.downloader = NetworkManager.getImageDownloader(context);
    }

    private Drawable load(String url, ImageLoadListener listener)
    {
        return loadWithOptions(url, listener, null);
    }

    /**
     * Returns the drawable at once on an image-cache hit, and otherwise usually null. On a miss
     * with a non-null listener it starts or joins a load whose result comes through the listener.
     * On a miss with a null listener nothing is queued and null is returned.
     */
    public final Drawable loadWithOptions(String url, ImageLoadListener listener, Options options)
    {
        Drawable ret = null;

        // resolveUrl may substitute a fallback, so keys and lookups use localUrl while the
        // caller's url is kept as sourceUrl for callbacks.
        String localUrl = resolveUrl(url, options);
        boolean isValidUrl = checkIncomingUrl(localUrl);

        if (isValidUrl)
        {
            Options localOptions = options == null ? null : (Options) options.copy();
            LoadKey entry = generateEntry(localUrl, localOptions);
            Request request = generateRequest(url, localUrl, listener, localOptions);

            // Asks the image cache without a listener; a hit needs no queueing.
            ret = fetchFromCache(request, false);
            if (ret != null)
            {
                ret = processImage(ret, localOptions);
            } else
            {
                if (listener != null)
                {
                    // Only the first request for an entry starts the actual load.
                    boolean toStart = addRequest(entry, request);

                    if (toStart)
                    {
                        // The same start sequence as fetchDrawable: local file, else download,
                        // else fail the whole group.
                        String cacheKey = request.url;

                        AssertUtil.assertTrue(TextUtils.isEmpty(cacheKey) ? false : true);

                        // With no options, justCover is true for the download.
                        boolean justCover = request.options == null ? true : request.options.justCover;

                        // A local path or an already downloaded network file is decoded through
                        // the image cache, with a CacheCallback tied to this entry.
                        File file = getFile(request);
                        if (file != null)
                        {
                            request.localPath = file.getAbsolutePath();
                            request.cacheListener = new CacheCallback(this, entry);
                            ret = this.imageCache.loadImageAsync(request.localPath, request.cacheListener, request.options);
                        } else if (URLUtil.isNetworkUrl(cacheKey))
                        {
                            request.downloadPath = this.fileCache.getPath(request.cacheFileName);
                            request.downloadListener = new DownloadCallback(this, entry, request);
                            this.downloader.download(cacheKey, request.downloadPath, justCover, request.downloadListener);
                        } else
                        {
                            Collection requests = takeRequests(entry, true, null);
                            notifyFailure(requests);
                        }

                        // If the asynchronous load answered at once, this request leaves the
                        // pending group and the image is returned directly; other requests in the
                        // group stay queued.
                        if (!isDrawableValid(ret))
                        {
                            ret = null;
                        }

                        if (ret != null)
                        {
                            removeRequestInto(entry, request, null);
                            ret = processImage(ret, localOptions);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Synchronous image-cache lookup with no options or listener; nothing is queued and no
     * download starts. Returns null on a miss.
     */
    private Drawable getCachedDrawable(String url)
    {
        Drawable ret = null;
        String localUrl = resolveUrl(url, null);
        boolean isValidUrl = checkIncomingUrl(localUrl);
        if (isValidUrl)
        {
            generateEntry(localUrl, null);
            Request request = generateRequest(url, localUrl, null, null);
            ret = fetchFromCache(request, true);
            if (ret != null)
            {
                ret = processImage(ret, null);
            }
        }
        return ret;
    }

    /**
     * Same steps and result as getCachedDrawable.
     */
    private Drawable getCachedDrawableOnly(String url)
    {
        Drawable ret = null;
        String localUrl = resolveUrl(url, null);
        boolean isValidUrl = checkIncomingUrl(localUrl);
        if (isValidUrl)
        {
            generateEntry(localUrl, null);

            Request request = generateRequest(url, localUrl, null, null);
            ret = fetchFromCache(request, true);
            if (ret != null)
            {
                ret = processImage(ret, null);
            }
        }
        return ret;
    }

    /**
     * Finds the group from the same resolved URL and options that the load used. A null listener
     * removes every request under that key; otherwise only the stored request with an equal URL
     * and the same listener is removed.
     */
    public final void cancel(String url, ImageLoadListener listener, Options options)
    {
        String localUrl = resolveUrl(url, options);
        boolean isValidUrl = checkIncomingUrl(localUrl);
        if (isValidUrl)
        {
            LoadKey entry = generateEntry(localUrl, options);
            Request request = listener == null ? null : generateRequest(url, localUrl, listener, options);

            // removeRequestInto fills this with the stored instances, which hold the download and
            // cache listeners that cancelRequests needs.
            Collection<Request> removed = new ArrayList<Request>();
            removeRequestInto(entry, request, removed);
            cancelRequests(removed);
            notifyStart(removed);
        }
    }

    /**
     * The keys are copied under the lock, and the downloader and cache are then called outside it.
     */
    private void cancelAll()
    {
        Collection<LoadKey> entries = new ArrayList<LoadKey>();
        synchronized (this.pendingRequests)
        {
            entries.addAll(this.pendingRequests.keySet());
        }

        if (!entries.isEmpty())
        {
            Collection<Request> removed = new ArrayList<Request>();
            for (LoadKey entry : entries)
                if (entry != null)
                {
                    // With clear false the group is only read and copied into the reused removed
                    // list; it stays in the map.
                    Collection<Request> requests = takeRequests(entry, false, removed);
                    cancelRequests(requests);
                }
        }
    }

    /**
     * Invalidates the image-cache entry under this URL's cache key: the file-cache path for a
     * network URL, otherwise the normalized path. Fallback URLs are not applied.
     */
    public final void removeFromCache(String url)
    {
        boolean isValidUrl = checkIncomingUrl(url);
        if (isValidUrl)
        {
            Request request = generateRequest(null, url, null, null);
            String cacheKey = getCacheKey(request);
            this.imageCache.invalidate(cacheKey);
        }
    }

    /**
     * Same steps as removeFromCache.
     */
    private void evictFromCache(String url)
    {
        boolean isValidUrl = checkIncomingUrl(url);
        if (isValidUrl)
        {
            Request request = generateRequest(null, url, null, null);
            String cacheKey = getCacheKey(request);
            this.imageCache.invalidate(cacheKey);
        }
    }

    /**
     * Cancels pending loads the same way cancelAll does, then clears the whole image cache.
     */
    private void clearCache()
    {
        Collection<LoadKey> entries = new ArrayList<LoadKey>();
        synchronized (this.pendingRequests)
        {
            entries.addAll(this.pendingRequests.keySet());
        }
        if (!entries.isEmpty())
        {
            Collection<Request> removed = new ArrayList<Request>();
            for (LoadKey entry : entries)
            {
                if (entry != null)
                {
                    Collection<Request> requests = takeRequests(entry, false, removed);
                    cancelRequests(requests);
                }
            }
        }
        this.imageCache.clearAll();
    }

    /**
     * Returns this URL's file if it exists as a regular file, else null; a network URL maps to its
     * file-cache copy.
     */
    private File getCachedFile(String url)
    {
        File ret = null;
        boolean isValidUrl = checkIncomingUrl(url);
        if (isValidUrl)
        {
            Request request = generateRequest(null, url, null, null);
            ret = getFile(request);
        }
        return ret;
    }

    /**
     * Same steps as getCachedFile.
     */
    private File findCachedFile(String url)
    {
        File ret = null;
        boolean isValidUrl = checkIncomingUrl(url);
        if (isValidUrl)
        {
            Request request = generateRequest(null, url, null, null);
            ret = getFile(request);
        }
        return ret;
    }

    /**
     * Deletes the downloaded copy of a network URL; a local path is left untouched.
     */
    public final void removeFileEntry(String url)
    {
        boolean isValidUrl = checkIncomingUrl(url);
        if ((isValidUrl) && (URLUtil.isNetworkUrl(url)))
        {
            Request request = generateRequest(null, url, null, null);
            this.fileCache.deleteFile(request.cacheFileName);
        }
    }

    /**
     * Same steps as removeFileEntry.
     */
    private void deleteFileEntry(String url)
    {
        boolean isValidUrl = checkIncomingUrl(url);
        if ((isValidUrl) && (URLUtil.isNetworkUrl(url)))
        {
            Request request = generateRequest(null, url, null, null);
            this.fileCache.deleteFile(request.cacheFileName);
        }
    }

    /**
     * Each request's download and its image-cache load are both cancelled. downloadPath and the
     * listeners are set only on the request that started a load, so requests that joined later
     * pass nulls for them.
     */
    private void cancelRequests(Collection<Request> requests)
    {
        if (requests != null)
        {
            for (Request request : requests)
                if (request != null)
                {
                    this.downloader.cancel(request.url, request.downloadPath, request.downloadListener);
                    this.imageCache.cancelLoad(request.localPath, request.cacheListener, request.options);
                }
        }
    }

    private Drawable fetchFromCache(Request request, boolean sync)
    {
        request.localPath = getCacheKey(request);

        Drawable drawable = null;
        if (sync)
        {
            // sync blocks for the cache's answer; otherwise the cache is asked with no listener,
            // so only an immediately available image is returned.
            drawable = this.imageCache.loadImage(request.localPath, request.options);
        } else
        {
            drawable = this.imageCache.loadImageAsync(request.localPath, null, request.options);
        }

        if (!isDrawableValid(drawable))
        {
            drawable = null;
        }

        return drawable;
    }

    /**
     * Starts the actual load for a group's first request: decode a file on disk, else download,
     * else fail every request under the entry. A non-null result means the image was ready at
     * once.
     */
    private Drawable fetchDrawable(LoadKey entry, Request request)
    {
        Drawable drawable = null;

        String cacheKey = request.url;

        AssertUtil.assertTrue(TextUtils.isEmpty(cacheKey) ? false : true);

        boolean justCover = request.options == null ? true : request.options.justCover;

        File file = getFile(request);
        if (file != null)
        {
            request.localPath = file.getAbsolutePath();
            request.cacheListener = new CacheCallback(this, entry);
            drawable = this.imageCache.loadImageAsync(request.localPath, request.cacheListener, request.options);
        } else if (URLUtil.isNetworkUrl(cacheKey))
        {
            request.downloadPath = this.fileCache.getPath(request.cacheFileName);
            request.downloadListener = new DownloadCallback(this, entry, request);
            this.downloader.download(cacheKey, request.downloadPath, justCover, request.downloadListener);
        } else
        {
            Collection requests = takeRequests(entry, true, null);
            notifyFailure(requests);
        }

        if (!isDrawableValid(drawable))
        {
            drawable = null;
        }

        return drawable;
    }

    // Uses the first fallback URL that already has a valid local file.
    private String resolveUrl(String url, Options options)
    {
        // Without options there are no fallbacks, so the URL is used as given.
        if (options == null)
        {
            return url;
        }

        String[] fallbackUrls = options.fallbackUrls;
        if (fallbackUrls != null)
        {
            boolean useNext = false;
            for (String fallbackUrl : fallbackUrls)
            {
                // Empty fallback entries are skipped.
                useNext = !TextUtils.isEmpty(fallbackUrl);
                if (useNext)
                {
                    // Built without options, so the default key generator names the file, not the
                    // caller's urlKeyGenerator.
                    Request request = generateRequest(null, fallbackUrl, null, null);
                    File file = getFile(request);
                    if (file != null)
                    {
                        url = fallbackUrl;
                        break;
                    }
                }
            }
        }

        return url;
    }

    /**
     * A network URL is looked up by encrypted name in the file cache; anything else is taken as a
     * local path. The result is null unless it exists and is a regular file, so a directory counts
     * as missing.
     */
    private File getFile(Request request)
    {
        String cacheKey = request.url;

        AssertUtil.assertTrue(TextUtils.isEmpty(cacheKey) ? false : true);

        File file = null;
        if (URLUtil.isNetworkUrl(cacheKey))
        {
            file = this.fileCache.getFile(request.cacheFileName);
        } else
        {
            file = new File(cacheKey);
        }

        if (!isFileValid(file))
        {
            file = null;
        }

        return file;
    }

    /**
     * For a network URL the key is the file-cache path where its download is stored; for a local
     * path it is the normalized path itself.
     */
    private String getCacheKey(Request request)
    {
        String cacheKey = request.url;

        AssertUtil.assertTrue(TextUtils.isEmpty(cacheKey) ? false : true);

        if (URLUtil.isNetworkUrl(cacheKey))
        {
            cacheKey = this.fileCache.getPath(request.cacheFileName);
        }

        return cacheKey;
    }

    private static LoadKey generateEntry(String url, Options options)
    {
        String cacheKey = processUrl(url);

        return new LoadKey(cacheKey, options);
    }

    /**
     * request.url is the normalized URL and must be non-empty. cacheFileName is the encrypted
     * generator output; with a null generator it is the encrypted normalized URL.
     */
    public static Request generateRequest(String sourceUrl, String url, ImageLoadListener listener, Options options)
    {
        UrlKeyGenerator generator = options == null ? Options.DEFAULT_URL_KEY_GENERATOR : options.urlKeyGenerator;

        String cacheKey = processUrl(url);
        String generatedKey = generator == null ? cacheKey : generator.generate(cacheKey);
        generatedKey = TextUtils.isEmpty(generatedKey) ? cacheKey : generatedKey;

        Request request = new Request(cacheKey, listener, options);
        request.cacheFileName = getFileName(generatedKey);
        request.sourceUrl = sourceUrl;

        return request;
    }

    /**
     * Returns true only if the group was empty before this add. For two loads of one key, the
     * first gets true and starts work, and the second gets false and waits. A null request is
     * ignored and gets false.
     */
    private boolean addRequest(LoadKey entry, Request request)
    {
        boolean ret = false;

        if (request != null)
        {
            synchronized (this.pendingRequests)
            {
                // The count is read before the add, because it decides whether this caller starts
                // the load.
                int requestCount = pendingRequests.sizeOf(entry);
                this.pendingRequests.add(entry, request);

                if (requestCount == 0)
                    ret = true;
            }
        }
        return ret;
    }

    private boolean removeRequest(LoadKey entry, Request request)
    {
        return removeRequestInto(entry, request, null);
    }

    /**
     * removed is cleared first and then receives what was taken out. Returns true when no request
     * remains under entry afterwards.
     */
    private boolean removeRequestInto(LoadKey entry, Request request, Collection<Request> removed)
    {
        boolean ret = false;

        synchronized (this.pendingRequests)
        {
            if (removed != null)
            {
                removed.clear();
            }

            if (request == null)
            {
                // A null request removes the whole group and copies it into removed.
                takeRequests(entry, true, removed);
            } else
            {
                Collection<Request> requests = pendingRequests.get(entry);

                // Remove the stored instance that equals the given request.
                if (requests != null)
                {
                    for (Request r : requests)
                    {
                        if (request.equals(r))
                        {
                            // The stored instance replaces the argument, so removed holds the
                            // request that carries the download and cache fields.
                            request = r;
                            break;
                        }
                    }
                }

                boolean success = pendingRequests.removeValue(entry, request);
                if ((success) && (removed != null))
                {
                    removed.add(request);
                }
            }

            // Counted while still under the lock, so the answer matches the removal just made.
            int currentCount = pendingRequests.sizeOf(entry);

            ret = currentCount == 0;
        }

        return ret;
    }

    private Collection<Request> getRequests(LoadKey entry, boolean clear)
    {
        return takeRequests(entry, clear, null);
    }

    /**
     * With clear the group is detached from the map; otherwise it is only read. If result is
     * given, it is cleared and filled with a copy; otherwise the map's own collection is returned,
     * which may be null, and every caller here accepts null.
     */
    private Collection<Request> takeRequests(LoadKey entry, boolean clear, Collection<Request> result)
    {
        Collection<Request> ret = null;
        synchronized (this.pendingRequests)
        {
            if (clear)
            {
                ret = (Collection<Request>) this.pendingRequests.remove(entry);
            } else
            {
                ret = (Collection<Request>) this.pendingRequests.get(entry);
            }
            if (result != null)
            {
                result.clear();
                if (ret != null)
                {
                    result.addAll(ret);
                }
            } else
            {
                result = ret;
            }
        }

        return result;
    }

    /**
     * Calls onStart on the calling thread, or posts it to the main thread when useMainThread is
     * set. Listeners must be non-null, which holds for requests queued by loadWithOptions.
     */
    private void notifyStart(Collection<Request> requests)
    {
        if (requests != null)
        {
            for (Request request : requests)
            {
                if (request != null)
                {
                    Options options = request.options;
                    boolean useMainThread = options == null ? false : options.useMainThread;
                    if (useMainThread)
                    {
                        this.mainHandler.post(new StartRunnable(this, request, options));
                    } else
                    {
                        request.listener.onStart(request.sourceUrl, options);
                    }
                }
            }
        }
    }

    /**
     * Same threading rule as notifyStart, calling onFailure.
     */
    private void notifyFailure(Collection<Request> requests)
    {
        if (requests != null)
        {
            for (Request request : requests)
            {
                if (request != null)
                {
                    Options options = request.options;
                    boolean useMainThread = options == null ? false : options.useMainThread;
                    if (useMainThread)
                    {
                        this.mainHandler.post(new FailureRunnable(this, request, options));
                    } else
                    {
                        request.listener.onFailure(request.sourceUrl, options);
                    }
                }
            }
        }
    }

    /**
     * processImage runs separately for each request, so requests that share one load still get
     * their own processor's result.
     */
    private void notifySuccess(Collection<Request> requests, Drawable drawable)
    {
        if (requests != null)
        {
            for (Request request : requests)
            {
                if (request != null)
                {
                    Options options = request.options;
                    boolean useMainThread = options == null ? false : options.useMainThread;
                    Drawable localDrawable = processImage(drawable, options);

                    if (!useMainThread)
                    {
                        request.listener.onSuccess(request.sourceUrl, localDrawable, options);
                    } else
                    {
                        this.mainHandler.post(new SuccessRunnable(this, request, localDrawable, options));
                    }
                }
            }
        }
    }

    /**
     * Same threading rule as notifyStart; the percentage is passed through unchanged.
     */
    private void notifyProgress(Collection<Request> requests, float percent)
    {
        if (requests != null)
        {
            for (Request request : requests)
            {
                if (request != null)
                {
                    Options options = request.options;
                    boolean useMainThread = options == null ? false : options.useMainThread;
                    if (useMainThread)
                    {
                        this.mainHandler.post(new ProgressRunnable(this, request, percent, options));
                    } else
                    {
                        request.listener.onProgress(request.sourceUrl, percent, options);
                    }
                }
            }
        }
    }

    /**
     * With no options or no processor, the drawable comes back unchanged.
     */
    public static Drawable processImage(Drawable drawable, Options options)
    {
        ImageProcessor processor = options == null ? null : options.processor;
        return processor != null ? processor.process(drawable) : drawable;
    }

    /**
     * processUrl returns null only for empty input, so this amounts to a non-empty check.
     */
    private static boolean checkIncomingUrl(String url)
    {
        String localUrl = processUrl(url);

        return (!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(localUrl));
    }

    public static String processUrl(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            url = null;
        } else
        {
            if (!URLUtil.isNetworkUrl(url))
            {
                if (url.startsWith(FILE_URL_PREFIX))
                {
                    url = url.substring(FILE_URL_PREFIX.length());
                }

                if (!url.startsWith(File.separator))
                {
                    url = File.separator + url;
                }
            }
        }
        return url;
    }

    /**
     * Null for empty input; otherwise the SecurityUtil.encrypt output is the file name.
     */
    private static String getFileName(String cacheUrl)
    {
        String encryptUrl = TextUtils.isEmpty(cacheUrl) ? null : SecurityUtil.encrypt(cacheUrl);
        return encryptUrl;
    }

    /**
     * Only null counts as invalid.
     */
    public static boolean isDrawableValid(Drawable drawable)
    {
        return drawable != null;
    }

    private static boolean isFileValid(File file)
    {
        return (file != null) && (file.exists()) && (file.isFile());
    }

    /**
     * Double-checked creation under the class lock; the context is used only by the call that
     * creates the instance.
     */
    public static ImageLoader getInstance(Context context)
    {
        if (sInstance != null)
        {
            return sInstance;
        }

        synchronized (ImageLoader.class)
        {
            if (sInstance != null)
            {
                return sInstance;
            } else
            {
                sInstance = new ImageLoader(context);
                return sInstance;
            }
        }
    }

}
