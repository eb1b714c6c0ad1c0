/*
 * Turns image file paths into Drawables through two cache levels: an in-memory ImageCache keyed by
 * RequestKey, and a disk BlobCache that holds compressed, downsampled bitmaps. requestDrawable
 * returns a memory hit at once. On a miss it registers the listener, and only the first listener
 * of a key submits a decode job to the ThreadPool; the resulting Future is kept in futures so
 * cancelRequest and clearAll can stop it. Each decode job first calls RequestKey.prepare, which
 * fixes the sample size and the blob cache key string. BitmapDecodeJob tries the blob cache before
 * decoding the file, while GifDecodeJob falls back to BitmapDecodeJob for covers, oversized files
 * and failed GIF decodes. getCachedDrawable runs the same jobs on the calling thread and stores
 * the result in memory.
 */
package com.tencent.component.cache.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.syteria.util.ImageUtil;
import com.tencent.component.cache.CacheManager;
import com.tencent.component.cache.common.BlobCache;
import com.tencent.component.cache.common.BytesBufferPool;
import com.tencent.component.cache.common.FastLruCache;
import com.tencent.component.thread.Future;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.AssertUtil;
import com.tencent.component.util.BitmapUtils;
import com.tencent.component.util.DecodeUtils;
import com.tencent.component.util.GifDecoder;
import com.tencent.component.util.MultiHashMap;
import com.tencent.component.util.PlatformUtil;
import com.tencent.component.util.QZLog;
import com.tencent.component.util.SecurityUtil;
import com.tencent.component.widget.drawable.GifDrawable;
import com.tencent.component.widget.drawable.ImageDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.EntryMatcher;
import unnamed.LoadJob;

/**
 * Process-wide singleton from getInstance; the fields below are shared between calling threads and
 * decode jobs running on the pool.
 */
public class ImageCacheService {
	
    private static final String BLOB_CACHE_FILE = "img";

    private static final int BLOB_CACHE_MAX_ENTRIES = 2500;

    /**
     * Works out to 104,857,600 bytes (100 MiB) of disk blob storage.
     */
    private static final int BLOB_CACHE_MAX_BYTES = 50 * 2 * 1024 * 1024;

    private static final int BLOB_CACHE_VERSION = 1;
    
    private static final int MEGABYTE = 1024 * 1024;

    private static final int DEFAULT_HEAP_SIZE = 16;

    /**
     * One eighth of the heap class for one cache limit, and one quarter (MEMORY_REF_FACTOR) for
     * the other; with a 64 MiB memory class that gives 8 MiB and 16 MiB.
     */
    private static final float MEMORY_FACTOR = 0.125f;

    private static final float MEMORY_REF_FACTOR = MEMORY_FACTOR * 2;

    private static final Bitmap.Config DEFAULT_DECODE_CONFIG = Bitmap.Config.RGB_565;
    
    private static final int DEFAULT_BYTES_PER_PIXEL = 4;

    private static final String MIME_TYPE_GIF = "image/gif";

    private static final float PREFER_QUALITY_LOWER_SCALE_RATIO = 1.2f;
    
    private static final int PREFER_QUALITY_UPPER_SIZE = 2 * MEGABYTE;
    
    private static final int IMAGE_UPPER_SIZE = 10 * MEGABYTE;
    
    private static final long MAX_GIF_FILE_LENGTH = 10 * MEGABYTE;

    private static final int BYTESBUFFER_SIZE = 200 * 1024;

    private static final int BYTESBUFFER_POOL_SIZE = 4;
    
    /**
     * Scratch buffers of 200 KiB shared by every BitmapDecodeJob; each job borrows one for a blob
     * lookup and returns it in a finally block.
     */
    private static final BytesBufferPool sCacheBufferPool = new BytesBufferPool(BYTESBUFFER_SIZE);

    /**
     * Bounds and MIME results per FileKey, so repeated isGif and computeSampleSize calls on an
     * unchanged file skip reading its header again.
     */
    private static final FastLruCache<FileKey, BitmapFactory.Options> sDecodedOptions = new FastLruCache<FileKey, BitmapFactory.Options>();
    
    private static final int DECODE_OPTIONS_CAPACITY = 1000;
    
    /**
     * Passed to memoryCache.remove by removeFromCache.
     */
    static final ImageCache.Matcher<RequestKey> sImageEntryMatcher = new EntryMatcher();
    
    //singleton
    private static ImageCacheService sInstance = null;
    
    private BlobCache blobCache;
    
    private final Object blobLock = new Object();
    
    private final Context appContext;
    
    private final ThreadPool threadPool;
    
    public final ImageCache<RequestKey> memoryCache;
    
    /**
     * Pending decode Futures by key; every access synchronizes on this map itself.
     */
    public final HashMap<RequestKey, Future> futures = new HashMap<RequestKey, Future>(); 
    
    /**
     * Listeners waiting on each key; guarded by synchronizing on this map, and the count per key
     * decides whether a new job is submitted or an old one cancelled.
     */
    private final MultiHashMap<RequestKey, ImageCacheListener> listeners = new MultiHashMap<RequestKey, ImageCacheListener>();
    
    @SuppressWarnings("unchecked")
    private ImageCacheService(Context context) {
    	appContext = context.getApplicationContext();
    	threadPool = ThreadPool.getInstance();
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On platform version 5 or later the heap size in MiB comes from getMemoryClass, otherwise
        // 16 is assumed, then it is converted to bytes.
        int maxMemory = (PlatformUtil.version() >= 5 ? am.getMemoryClass() : DEFAULT_HEAP_SIZE) * MEGABYTE;
        memoryCache = new ImageCache<RequestKey>((int) (maxMemory * MEMORY_FACTOR), (int) (maxMemory * MEMORY_REF_FACTOR));
        initBlobCache(context);
    }
    
    private Drawable requestDrawable(String sourcePath, ImageCacheListener listener) {
        return requestDrawable(sourcePath, listener, null);
    }
    
    /**
     * 将请求推入异步加载队列队列.数据结果将在listener(异步)中返回
     * 
     * @param sourcePath   原始文件路径
     * @param listener     请求监听器
     * @param ops          加载选项
     * @return             Drawable 同步从内存中得到请求的返回的drawable
     * */
    public final Drawable requestDrawable(String sourcePath, ImageCacheListener listener, Options ops) {
        // Nothing is queued and null is returned for an empty path or a null listener; the result
        // otherwise reaches the listener later, not through the return value.
        RequestKey key = null;
        if (!TextUtils.isEmpty(sourcePath)) {
            key = createKey(sourcePath, ops);
            Image image = this.memoryCache.get(key);
            if (image != null && !image.isRecycled()) {
                return createDrawable(image);
            } else {
                if (listener != null) {
                    boolean priority = Options.DEFAULT_PRIORITY;
                    if(ops != null) {
                        priority = ops.priority;
                    }
                    // addListener is true only for the first listener of this key, so a second
                    // request for an equal key while a load is pending joins the same job instead
                    // of decoding again.
                    if (addListener(key, listener)) {
                        Future future = threadPool.submit(createJob(key), new LoadJob(this, key),
                        		                             priority ? ThreadPool.Priority.HIGH : ThreadPool.Priority.NORMAL);
                        synchronized (futures) {
                            futures.put(key, future);
                       }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Synchronous counterpart of requestDrawable: a memory miss on an existing regular file
     * decodes on the calling thread with the stub job context and caches the result, so this can
     * block for the whole decode.
     */
    public final Drawable getCachedDrawable(String sourcePath, Options ops) {
        if (!TextUtils.isEmpty(sourcePath)) {
            RequestKey key = createKey(sourcePath, ops);
            Image image = this.memoryCache.get(key);
            if (image != null && !image.isRecycled()) {
                return createDrawable(image);
            } else if(isFileValid(sourcePath)) {
                image = createJob(key).run(ThreadPool.JOB_CONTEXT_STUB);
                if (image != null && !image.isRecycled()) {
                	// Sample size and clip box are stored in byteSize, refCount and flags;
                	// createDrawable passes refCount and flags to ImageDrawable and replaces both
                	// with -1 when byteSize is 1 or less.
                	image.byteSize = key.sampleSize;
                	image.refCount = key.clipWidth;
                	image.flags = key.clipHeight;
                    this.memoryCache.put(key, image);
                }
                // A failed decode leaves image null, and createDrawable then returns null.
                return createDrawable(image);
            }
        }
        return null;
    }
    
    public final void cancelRequest(String sourcePath, ImageCacheListener listener, Options ops) {
        // Only acts when the file still exists as a regular file, so a request for a deleted file
        // is neither cancelled nor reported as cancelled here.
        if (!TextUtils.isEmpty(sourcePath) && isFileValid(sourcePath)) {
            RequestKey key = createKey(sourcePath, ops);
            ArrayList<ImageCacheListener> suspends = new ArrayList<ImageCacheListener>();
            // A null listener removes every listener of the key; the job is cancelled only when no
            // listener is left, so other waiters on the same key keep their load.
            boolean needCancel = removeListener(key, listener, suspends);
            if (needCancel) {
                Future future = null;
                synchronized (futures) {
                    future = futures.remove(key);
                }
                if (future != null) {
                    future.cancel();
                }
            }
            // The removed listeners receive onCanceled even when the job keeps running for others.
            notifyImageLoadCanceled(key, suspends);
        }
    }
    
    private void cancelAllFutures() {
        ArrayList<Future> suspendTasks = null;
        // The Futures are copied and the map emptied under the lock, and cancel runs after it is
        // released, so the futures lock is never held during cancel.
        synchronized (futures) {
            int suspendLen = futures.size();
            if (suspendLen > 0) {
                suspendTasks = new ArrayList<Future>(suspendLen);
                suspendTasks.addAll(futures.values());
                futures.clear();
            }
        }

        if (suspendTasks != null) {
            for (Future future : suspendTasks) {
                if (future != null)
                    future.cancel();
            }
        }
    }
    
    /**
     * Builds a key with null options, as for a default request, and leaves the removal decision to
     * sImageEntryMatcher.
     */
    public final void removeFromCache(String sourcePath) {
        if (!TextUtils.isEmpty(sourcePath)) {
            RequestKey key = createKey(sourcePath, null);
            this.memoryCache.remove(key, sImageEntryMatcher);
        }
    }

    /**
     * Cancels every pending job and empties the memory cache; registered listeners and the blob
     * cache are left as they are.
     */
    public final void clearAll() {
        ArrayList<Future> suspendTasks = null;
        synchronized (futures) {
            int suspendLen = futures.size();
            if (suspendLen > 0) {
                suspendTasks = new ArrayList<Future>(suspendLen);
                suspendTasks.addAll(futures.values());
                futures.clear();
            }
        }

        if (suspendTasks != null) {
            for (Future future : suspendTasks) {
                if (future != null)
                    future.cancel();
            }
        }

        this.memoryCache.clear();
    }

    /**
     * Logs any throwable; only OutOfMemoryError also empties the memory cache and requests
     * collection, and only then is true returned, which BitmapDecodeJob takes as leave to retry
     * the decode once.
     */
    private boolean handleException(Throwable e) {
        boolean exceptionHandled = false;
        if (e != null) {
            QZLog.e("ImageCache", "ImageCacheService, handle exception", e);
            if (e instanceof OutOfMemoryError) {
                this.memoryCache.clear();
                System.gc();
                System.gc();
                exceptionHandled = true;
            }
        }
        return exceptionHandled;
    }
    
    /**
     * The three notify methods ignore a null key or collection and skip null listeners, invoking
     * one callback on each of the others.
     */
    private static void notifyImageLoadSucceed(RequestKey key, Collection<ImageCacheListener> listeners, Drawable drawable) {
    	if(key == null || listeners == null) {
    		return;
    	}
    	@SuppressWarnings("unused")
		String url = key.sourcePath;
    	for(ImageCacheListener listener : listeners) {
    		if(listener != null) {
    			listener.onSucceed(drawable);
    		}
    	}
    }
    
    private static void notifyImageLoadFailed(RequestKey key, boolean mainThread, Collection<ImageCacheListener> listeners) {
    	if(key == null || listeners == null) {
    		return;
    	}
    	@SuppressWarnings("unused")
		String url = key.sourcePath;
    	for(ImageCacheListener listener : listeners) {
    		if(listener != null) {
    			listener.onFailed(mainThread);
    		}
    	}
    }
    
    public static void notifyImageLoadCanceled(RequestKey key, Collection<ImageCacheListener> listeners) {
    	if(key == null || listeners == null) {
    		return;
    	}
    	@SuppressWarnings("unused")
		String url = key.sourcePath;
    	for(ImageCacheListener listener : listeners) {
    		if(listener != null) {
    			listener.onCanceled();
    		}
    	}
    }
    
    /**
     * Returns true when the key had no listeners before this one; a null listener adds nothing and
     * returns false.
     */
    private boolean addListener(RequestKey key, ImageCacheListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                int refSize = listeners.sizeOf(key);
                listeners.add(key, listener);
                return refSize == 0;
            }
        }
        return false;
    }

    /**
     * Fills suspended with the listeners actually removed and returns true when the key has no
     * listener left, which is when the caller should cancel the job.
     */
    private boolean removeListener(RequestKey key, ImageCacheListener removedListener, Collection<ImageCacheListener> suspended) {
        synchronized (listeners) {
            if (null != suspended) {
                suspended.clear();
            }
            if (removedListener == null) {
                takeListeners(key, suspended);
            } else {
                boolean removed = listeners.removeValue(key, removedListener);
                if (removed && null != suspended) {
                    suspended.add(removedListener);
                }
            }
            int len = listeners.sizeOf(key);
            return len == 0;
        }
    }

    /**
     * Removes all listeners of the key; with a non-null output they are copied into it and it is
     * returned, otherwise the removed collection itself is returned, which may be null.
     */
    private Collection<ImageCacheListener> takeListeners(RequestKey key, Collection<ImageCacheListener> output) {
        Collection<ImageCacheListener> removedListeners = null;
        synchronized (listeners) {
            removedListeners = listeners.remove(key);
        }
        if (null != output) {
            output.clear();
            if (null != removedListeners) {
                output.addAll(removedListeners);
            }
        }
        return null != output ? output : removedListeners;
    }
    
    /**
     * Picks a power-of-two decode sample size for the file and the clip box in options. A clip
     * side of zero or less leaves that side unbounded, and a file whose bounds cannot be read gets
     * 1. Worked case: a 4000x3000 image with a 1000x1000 clip and preferQuality off gives scales 4
     * and 3. Their geometric mean, about 3.46, rounds up to 4. At 4 bytes per pixel that estimates
     * 3,000,000 bytes, under the 10 MB ceiling, so the result stays 4 unless the memory cache
     * limit is smaller.
     */
    private int computeSampleSize(String sourcePath, Options ops) {
        int outWidth = -1;
        int outHeight = -1;
        int clipWidth = ops == null ? Options.DEFAULT_CLIP_WIDTH : ops.clipWidth;
        int clipHeight = ops == null ? Options.DEFAULT_CLIP_HEIGHT : ops.clipHeight;
        boolean preferQuality = ops == null ? Options.DEFAULT_PREFER_QUALITY : ops.preferQuality;
        
        // A non-positive clip side becomes Integer.MAX_VALUE; with preferQuality off its scale is
        // near zero, so the geometric mean drops below 1 and clamps to 1, and only the memory
        // checks below can raise the sample size.
        int targetWidth = clipWidth <= 0 ? Integer.MAX_VALUE : clipWidth;
        int targetHeight = clipHeight <= 0 ? Integer.MAX_VALUE : clipHeight;

        // An unreadable file yields 1, a full-size decode.
        BitmapFactory.Options ops2 = decodeBounds(sourcePath);
        if(null == ops2) {
            return 1;
        }
        
        outWidth = ops2.outWidth;
        outHeight = ops2.outHeight;

        float maxScale;
        do {
            if (targetWidth >= outWidth && targetHeight >= outHeight) {
                maxScale = 1;
                break; 
            }
            float scaleWidth = outWidth / (float) targetWidth;
            float scaleHeight = outHeight / (float) targetHeight;
            // True exactly when scaleWidth is below scaleHeight, so the smaller of the two scales
            // is taken and the decoded image still covers the clip box on both sides.
            if (targetWidth * outHeight > targetHeight * outWidth) {
                maxScale = scaleWidth;
            } else {
                maxScale = scaleHeight;
            }
            if (!preferQuality) {
                maxScale = (float) Math.sqrt(scaleWidth * scaleHeight);
            }
            if (maxScale < 1) {
                maxScale = 1;
            }

        } while (false);
            
        int power = 0;
        // Rounds up to the next power of two, as decoders sample by powers of two: a scale of 2.5
        // gives power 2, a sample size of 4.
        while (maxScale > (1 << power)) {
            power++;
        }
            
        // Steps back one power when rounding overshot by more than 1.2 times and the image at the
        // current, larger sample size fits in 2 MiB: for 2.5, 4 / 2.5 = 1.6, so a small enough
        // image decodes at 2.
        if (power > 0 && (1 << power) / maxScale > PREFER_QUALITY_LOWER_SCALE_RATIO
                && fitsInMemory(outWidth, outHeight, 1 << power, PREFER_QUALITY_UPPER_SIZE)) {
            power--;
        }
           
        // Then raises the sample size until the estimate fits under 10 MiB and the larger cache
        // limit, which can undo the step back.
        while (!fitsInMemory(outWidth, outHeight, 1 << power, IMAGE_UPPER_SIZE)) {
            ++power;
        }

        return (1 << power);
    }
    
    /**
     * Estimates width * height divided by the square of sampleSize, at 4 bytes per pixel, though decoding
     * uses RGB_565. A limit of zero or less accepts any size, and a sample size below 1 counts as
     * 1.
     */
    private boolean fitsInMemory(int width, int height, float sampleSize, int upperLimited) {
        if (upperLimited <= 0) {
            return true;
        }
        
        sampleSize = sampleSize < 1 ? 1 : sampleSize;
        int pixels = (int) (width * height / (sampleSize * sampleSize));
        int bytes = pixels * DEFAULT_BYTES_PER_PIXEL;
      
        ImageCache<RequestKey> memCached = memoryCache;
        // The bound is the larger of the two cache capacities capped by the given limit: with
        // capacities of 8 and 16 MiB and a 10 MiB limit, images estimated up to 10 MiB pass.
        int maxCacheSize = Math.min(Math.max(memCached.strongCache.maxSize(), memCached.softCache.maxSize()), upperLimited);
        return bytes <= maxCacheSize;
    }
    
    private RequestKey createKey(String sourcePath, Options ops) {
        return new RequestKey(sourcePath, ops);
    }
    
    private DecodeJob createJob(RequestKey key) {
        // Keys made by createKey have not run prepare yet, so cover is still false here and the
        // choice rests on whether the file's MIME type is image/gif.
        if (key.cover || !isGif(key.sourcePath)) {
        	return new BitmapDecodeJob(key);
        } else {
        	return new GifDecodeJob(key);
        }
    }
    
    /**
     * 根据Image产生对应的Drawable
     * 当前支持ImageDrawable和GifDrawable的产生
     * 
     */
    public static Drawable createDrawable(Image image) {
        if (image == null || image.isRecycled()) {
            return null;
        }

        Drawable drawable = null;
        if (image instanceof Image.BitmapImage) {
            Image.BitmapImage bi = (Image.BitmapImage) image;
            int refCount = image.refCount;
            int flags = image.flags;
            // A byteSize of 1 or less, which getCachedDrawable sets from the sample size, sends -1
            // for both extra ImageDrawable arguments.
            if (image.byteSize <= 1) {
                refCount = -1;
                flags = -1;
            }
            drawable = new ImageDrawable(bi.getBitmap(), refCount, flags);
        } else if (image instanceof Image.GifImage) {
            Image.GifImage gi = (Image.GifImage) image;
            List<Image.GifImage.Frame> frames = gi.getFrames();
            // A GIF with no frames, or only null ones, yields null, as does any Image subtype
            // other than the two handled here.
            if (frames != null && frames.size() > 0) {
                GifDrawable gd = new GifDrawable();
                for (Image.GifImage.Frame frame : frames) {
                    if (null != frame) {
                        gd.addFrame(frame.bitmap, frame.durationMs);
                    }
                }
                if (gd.getNumberOfFrames() <= 0) {
                    drawable = null;
                } else {
                    drawable = gd;
                }
            }
        }
	    return drawable;
    }
    
    /**
     * Cover mode, decoding only a still bitmap, applies only to GIF files.
     */
    private static boolean supportCover(String sourcePath) {
        return isGif(sourcePath);
    }
    
    private static boolean isGif(String file){
		BitmapFactory.Options os = decodeBounds(file);
		return null != os ? MIME_TYPE_GIF.equalsIgnoreCase(os.outMimeType) : false;
    }
    
    /**
     * Results are cached per FileKey, which includes length and modification time, so an edited
     * file is read again; failed reads are not cached and return null, letting a later call try
     * again. Callers share the cached Options object and only read its fields.
     */
    private static BitmapFactory.Options decodeBounds(String file) {
        FileKey key = new FileKey(file);
        BitmapFactory.Options ops = sDecodedOptions.get(key);
        if (ops == null) {
            ops = new BitmapFactory.Options();
            ops.inPreferredConfig = DEFAULT_DECODE_CONFIG;

            // regard as an invalid bitmap
            try {
                DecodeUtils.decodeBounds(ThreadPool.JOB_CONTEXT_STUB, file, ops );
                sDecodedOptions.put(key, ops);
            } catch (Throwable t) {
                t.printStackTrace();
                ops = null;
            }
        }
        return ops;
    }

    private static void recycleImage(Image image) {
        if (image != null && !image.isRecycled()) {
            image.recycle3();
        }
    }

    /**
     * True only for a path naming an existing regular file; directories and empty paths give
     * false.
     */
    private static boolean isFileValid(String sourcePath) {
    	boolean ret = false;
    	if (!TextUtils.isEmpty(sourcePath)) {
    		File file = new File(sourcePath);
    		ret = file.exists() && file.isFile() ? true : false;
    	}
        return ret;
    }
    
    
    /**
     * Synchronized so concurrent lazy calls from worker threads create the blob cache only once;
     * if CacheManager gives null, later lookups and saves try again.
     */
    private synchronized void initBlobCache(Context context) {
    	if(blobCache == null) {
            blobCache = CacheManager.getBlobCache(context, BLOB_CACHE_FILE, BLOB_CACHE_MAX_ENTRIES, BLOB_CACHE_MAX_BYTES, BLOB_CACHE_VERSION); 
    	}
    }
    
    /**
     * Each blob entry is the key bytes followed by the compressed image, stored under the CRC64 of
     * the key bytes. On success the buffer's offset and length point past that key prefix at the
     * image bytes; a miss, prefix mismatch or IOException returns false.
     */
    private boolean lookupBlobCache(RequestKey key, BytesBufferPool.BytesBuffer buffer) {
    	boolean succeed = false;
    	do {
        	if(key == null) {
        		break;
        	}
        	if(blobCache == null) {
        		initBlobCache(appContext);
        		if(blobCache == null) {
            		break;
        		}
        	}
        	byte[] keyBytes = key.getKeyBytes();
        	long keyCrc64 = SecurityUtil.crc64Long(keyBytes);
            try {
            	BlobCache.LookupRequest req = new BlobCache.LookupRequest();
                req.key = keyCrc64;
                req.buffer = buffer.data;
                boolean found = false;
                synchronized (blobLock) {
                	found = blobCache.lookup(req);
				}
				if(!found) {
					break;
				} 
				// Different keys can share a CRC64, so the stored key prefix is compared before
				// the entry is trusted.
				boolean sameKey = isSameKey(keyBytes, req.buffer);
				if(!sameKey) {
					break;
				}
				// Copied back from the request so the buffer refers to whatever array the lookup
				// left there.
				buffer.data = req.buffer;
				buffer.offset = keyBytes.length; 
				buffer.length = req.length - buffer.offset;
            } catch (IOException e) {
            	break;
            }
            succeed = true;
        } while(false);
    	return succeed;
    }
    
    private void saveToBlobCache(RequestKey key, byte[] data) {
        if (key != null && data != null) {
        	if(blobCache == null) {
        		initBlobCache(appContext);
        		if(blobCache == null) {
            		return;
        		}
        	}
        	byte[] keyBytes = key.getKeyBytes();
        	long keyCrc64 = SecurityUtil.crc64Long(keyBytes);
        	// Writes the same key-prefix layout that lookupBlobCache checks; IOExceptions on
        	// insert are ignored, so a failed save only costs a later cache miss.
        	int dataLen = keyBytes.length + data.length;
        	ByteBuffer buf = ByteBuffer.allocate(dataLen);
        	buf.put(keyBytes);
        	buf.put(data);
        	byte[] extendData = buf.array();
        	synchronized (blobLock) {
        		try {
        			blobCache.insert(keyCrc64, extendData);
    			} catch (IOException e) {
    			}
			}
        }
    }
    
    /**
     * Prefix test: true when data starts with every byte of keyBytes, false when data is shorter.
     */
    private static boolean isSameKey(byte[] keyBytes, byte[] data) {
    	boolean same = false;
    	
    	do {
			int keyLen = keyBytes.length;
			int dataLen = data.length;
			if(dataLen < keyLen) {
				break;
			}
			for(int i = 0; i < keyLen; i++) {
				if(keyBytes[i] != data[i]) {
					return false;
				}
			}
			same = true;
    	} while(false);
    	
    	return same;
    }
        
    /**
     * 单例模式
     */
    public static ImageCacheService getInstance(Context context) {
    	// Double-checked creation; only the first caller's context is used, and later contexts are
    	// ignored.
    	if(sInstance != null) {
    		return sInstance;
    	}
    	synchronized(ImageCacheService.class) {
	    	if(sInstance != null) {
	    		return sInstance;
	    	}
	    	sInstance = new ImageCacheService(context);
    	}
		return sInstance;
    }
    
    /**
     * Decodes every GIF frame into a GifImage, falling back to a single bitmap whenever that is
     * impossible or unwanted.
     */
    final class GifDecodeJob extends DecodeJob {
    	public GifDecodeJob(RequestKey key) {
    		super(key);
    	}
        
    	@Override
        public final Image run(ThreadPool.JobContext jc) {
    		return decodeGifFrames(jc);
        }
    	
    	private Image decodeGifFrames(ThreadPool.JobContext jc) {
            //is cancelled
            if (jc.isCancelled()) {
            	return null;
            }
            
            Image image = null;
            RequestKey key = this.key;
            // Returns an image another request has already cached under an equal key.
            image = memoryCache.get(key);
            if (image != null) {
                return image;
            }
            key.prepare();
            boolean cover = key.cover;
            // With the default justCover true, a GIF is decoded as one still bitmap and never
            // animated.
            if (cover) {
                return decodeBitmapFallback(jc);
            }
            // GIF files over 10 MiB are also decoded as a still bitmap.
            if (MAX_GIF_FILE_LENGTH > 0) {
                File file = new File(key.sourcePath);
                long otherLength = file.length();
                if(otherLength > MAX_GIF_FILE_LENGTH) {
                	return decodeBitmapFallback(jc);
                } 
            }
            
            jc.setMode(1);
            int sampleSize = key.sampleSize;

            try {
            	// Each frame is shrunk by the sample size with rounding: a 400x300 frame at sample
            	// 4 becomes 100x75, since 100.5 and 75.5 truncate down.
            	float scale = (float) (sampleSize > 1 ? sampleSize : 1);
				GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.read(new FileInputStream(key.sourcePath));
                
                int frameCount = gifDecoder.getFrameCount();

                if (frameCount > 0) {
                	Image.GifImage gifImage = new Image.GifImage();
	                for (int i = 0; i < frameCount; i++) {
		                Bitmap bmp = gifDecoder.getFrame(i);
						if (scale > 1.0f) {
		                    int width = bmp.getWidth();
		                    int height = bmp.getHeight();
		                    int destWidth = (int) (width / scale + 0.5f);
		                    int destHeight = (int) (height / scale + 0.5f);
		                    Bitmap destBmp = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, false);
		                    // The source frame is recycled only when scaling produced a separate
		                    // bitmap.
		                    if (destBmp != null && destBmp != bmp) {
			                    bmp.recycle();
			                    bmp = destBmp;
		                    }
		                }
		                int duration = gifDecoder.getDelay(i);
						
		                Image.GifImage.Frame frame = new Image.GifImage.Frame(bmp, duration);
		                gifImage.addFrame(frame);
	                }
	                
	                image = gifImage;
                }
			} catch (Throwable t) {
				// Any failure, including running out of memory partway, discards the frames built
				// so far and the fallback below decodes a still bitmap.
				handleException(t);
			}

            if (image == null) {
            	image = decodeBitmapFallback(jc);
            }

            return image;
        }
    	
    	private Image decodeBitmapFallback(ThreadPool.JobContext jc) {
		    BitmapDecodeJob job = new BitmapDecodeJob(key);
	        return job.run(jc);
    	}
    }
    
    /**
     * Decodes a still bitmap, first from the blob cache copy and otherwise from the file at the
     * prepared sample size.
     */
    final class BitmapDecodeJob extends DecodeJob {
    	public BitmapDecodeJob(RequestKey key) {
    		super(key);
    	}
        
    	@Override
        public final Image run(ThreadPool.JobContext jc) {
        	if(jc.isCancelled()) {
        		return null;
        	}
        	
            Image image = null;
            RequestKey key = this.key;
            // Returns an image another request has already cached under an equal key.
            image = memoryCache.get(key);
            if (image != null) {
                return image;
            }
            key.prepare();
            
            jc.setMode(1);

            BitmapFactory.Options options = new BitmapFactory.Options();
            String sourcePath = key.sourcePath;
            options.inPreferredConfig = DEFAULT_DECODE_CONFIG;
            options.inPurgeable = true;
            options.inInputShareable = true;
            
            BytesBufferPool.BytesBuffer buffer = sCacheBufferPool.get();
            try {
                do {
                	// A blob hit holds bytes that were already downsampled and rotated before
                	// saving, so they decode without inSampleSize or rotateByExif.
                	boolean hasBlob = lookupBlobCache(key, buffer);
                	if(jc.isCancelled()) {
                		return null;
                	}
                	if(hasBlob) {
	                	Bitmap bmp = DecodeUtils.decode(jc, buffer.data, buffer.offset, buffer.length, options);
	                    if (bmp == null) {
	                        break;
	                    }
	                    image = new Image.BitmapImage(bmp);
	                    return image;
                	}
                	
                } while(false);
            } catch (Throwable t) {
            	handleException(t);
            } finally {
                // The pooled buffer goes back even when the blob path returns early or throws.
                sCacheBufferPool.recycle(buffer);
            }

           
            Bitmap bmp = null;
            options.inSampleSize = key.sampleSize;
            try {
                bmp = DecodeUtils.decode(jc, sourcePath, options);
            } catch(Throwable t) {
                // After an OutOfMemoryError has emptied the memory cache, the same decode is tried
                // once more.
                boolean handled = handleException(t);
                if(handled) {
                    try {
                        bmp = DecodeUtils.decode(jc, sourcePath, options);
                    } catch(Throwable t2) {
                        handleException(t2);
                    }
                }
                
            }
            if (bmp != null) {
                // A job cancelled during decoding recycles its bitmap and returns null, so nothing
                // is cached or saved.
                if (jc.isCancelled()) {
                    bmp.recycle();
                    return null;
                }
                bmp = rotateByExif(bmp, sourcePath);
                // Only downsampled results are saved to disk, and only when useBlobCache is on
                // (the default); a full-size decode is always read from the file again.
                if(key.sampleSize > 1 && (key.options == null ? Options.DEFAULT_USE_BLOB_CACHE : key.options.useBlobCache)) {
                	byte[] data = BitmapUtils.compressToBytes(bmp);
    	            if (jc.isCancelled()) {
    	                bmp.recycle();
    	                return null;
    	            }
    	            saveToBlobCache(key, data);
                }
                image = new Image.BitmapImage(bmp);
            }
            
            return image;
        }
        
        /**
         * Rotates by the EXIF orientation on platform version 5 or later; unreadable EXIF leaves
         * the bitmap unchanged.
         */
        private static Bitmap rotateByExif(Bitmap bitmap, String sourcePath) {
            if (bitmap != null && sourcePath != null && PlatformUtil.version() >= 5) {
                do {
                    android.media.ExifInterface exif = null;
                    try {
                        exif = new android.media.ExifInterface(sourcePath);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (exif == null) {
                        break;
                    }

                    int orientation = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0); // 0
                                                                                                            // by
                                                                                                            // default
                    do {
                        int degrees = 0;
                        // Only the 90, 180 and 270 degree tags rotate; mirrored and unknown
                        // orientations map to 0.
                        switch (orientation) {
                        case android.media.ExifInterface.ORIENTATION_NORMAL:
                            degrees = 0;
                            break;
                        case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                            degrees = 90;
                            break;
                        case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                            degrees = 180;
                            break;
                        case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                            degrees = 270;
                            break;
                        default:
                            degrees = 0;
                            break;
                        }

                        bitmap = ImageUtil.rotate(bitmap, degrees);
                    } while (false);
                } while (false);
            }
            return bitmap;
        }
    }
    
    /**
     * Common base for both decode jobs, holding the key whose prepare() each run calls before
     * decoding.
     */
    abstract static class DecodeJob implements ThreadPool.Job<Image> {
        
    	protected final RequestKey key;
    	
        public DecodeJob(RequestKey key) {
            this.key = key;
        }
        
    }
    
   /**
    * Callbacks for one request: onSucceed with the drawable, onFailed with a main-thread flag, or
    * onCanceled when cancelRequest removes the listener.
    */
   public interface ImageCacheListener {
    	public void onSucceed(Drawable drawable);
    	public void onFailed(boolean mainThread);
    	public void onCanceled();
    }
   
   
   /**
    * Per-request decode settings. Only clipWidth, clipHeight, preferQuality and justCover enter
    * equals and hashCode, so requests that differ only in priority or useBlobCache share one
    * RequestKey, one memory entry and one pending job.
    */
   public static class Options implements Cloneable {
	   public static final int DEFAULT_CLIP_WIDTH = -1;
	   public static final int DEFAULT_CLIP_HEIGHT = -1;
	   public static final boolean DEFAULT_PREFER_QUALITY = false;
	   public static final boolean DEFAULT_PRIORITY = true;
	   public static final boolean DEFAULT_JUST_COVER = true;
	   public static final boolean DEFAULT_USE_BLOB_CACHE = true;
	   public int clipWidth = DEFAULT_CLIP_WIDTH;
	   public int clipHeight = DEFAULT_CLIP_HEIGHT;
	   public boolean preferQuality = DEFAULT_PREFER_QUALITY;
	   public boolean priority = DEFAULT_PRIORITY;
	   public boolean justCover = DEFAULT_JUST_COVER;
	   public boolean useBlobCache = DEFAULT_USE_BLOB_CACHE;
	   
	   @Override
	   public int hashCode() {
		   int hash = 17;
		   hash = hash * 31 + clipWidth;
		   hash = hash * 31 + clipHeight;
		   hash = hash * 31 + (preferQuality ? 1 : 0);
		   hash = hash * 31 + (justCover ? 1 : 0);
		   return hash;
	   }
   	
	   @Override
	   public boolean equals(Object o) {
	       if (this == o)
	           return true;
	       if ((o == null) || !(o instanceof Options))
	           return false;
	       Options other = (Options) o;
	       return clipWidth == other.clipWidth
	    		   && clipHeight == other.clipHeight
	    		   && preferQuality == other.preferQuality
	    		   && justCover == other.justCover;
	   }
	   
	   /**
	    * All fields are primitives, so the copy is fully independent; since the class implements
	    * Cloneable, clone does not throw here.
	    */
	   public final Options copy() {
		   Options options = null;
			try {
				options = (Options) this.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return options;
	   }
   }

   /**
    * Identity of a request. equals and hashCode use only sourcePath and options, while sampleSize,
    * cover and cacheKey are filled in by prepare() and are unset until a decode job runs.
    */
   public final class RequestKey {
	   public final String sourcePath;
	   public int clipWidth;
	   public int clipHeight;
	   public int sampleSize;
	   boolean cover;
	   final Options options;
	   String cacheKey;
	   
	   public RequestKey(String sourcePath, Options ops) {
	       AssertUtil.assertTrue(!TextUtils.isEmpty(sourcePath));
	       this.sourcePath = sourcePath;
	       this.options = ops;
	       this.clipWidth = ops == null ? Options.DEFAULT_CLIP_WIDTH : ops.clipWidth;
	       this.clipHeight = ops == null ? Options.DEFAULT_CLIP_HEIGHT : ops.clipHeight;
	   }
	   
    	/**
    	 * Sets cover, the sample size and the blob key string. A 52000-byte file "/x/a.jpg" with
    	 * lastModified 123, sample 4 and no cover gives "/x/a.jpg_52000_123_4_0"; for a missing
    	 * file length and time are left out, giving "/x/a.jpg_1_0".
    	 */
    	public final void prepare() {
    		this.cover = options == null ? Options.DEFAULT_JUST_COVER : options.justCover;
	        if (this.cover) {
	            this.cover = ImageCacheService.supportCover(sourcePath);
	        }
	        // Needs ImageCacheService.this, which is why RequestKey is an inner class and keys
	        // come from createKey.
	        int sampleSize = ImageCacheService.this.computeSampleSize(sourcePath, options);
	        if (sampleSize <= 0) {
	            sampleSize = 1;
	        }
	        this.sampleSize = sampleSize;
	        String cacheKey = sourcePath;
	        File file = new File(sourcePath);
	        // Length and modification time in the key make a changed file miss its old blob
	        // entries instead of returning a stale image.
	        if(file.exists()) {
	        	cacheKey = cacheKey + "_" + file.length() + "_" + file.lastModified();
	        }
	        cacheKey = cacheKey + "_" + sampleSize;
	        cacheKey = cacheKey + "_" + (cover ? 1 : 0);
	        this.cacheKey = cacheKey;
    	}
    	
    	/**
    	 * Uses cacheKey, so prepare() must have run first.
    	 */
    	public final byte[] getKeyBytes() {
    		return SecurityUtil.getBytes(this.cacheKey);
    	}
   	
	   @Override
	   public final boolean equals(Object o) {
	       if (o == null || !(o instanceof RequestKey)) {
	           return false;
	       }
	       RequestKey other = (RequestKey) o;
	       return sourcePath.equals(((RequestKey) o).sourcePath) && 
	    		   (options == other.options || 
	    				   (options != null && options.equals(other.options)));
	   }
	
	   @Override
	   public final int hashCode() {
		   int hash = 17;
		   hash = hash * 31 + sourcePath.hashCode();
		   hash = hash * 31 + (this.options == null ? 0 : this.options.hashCode());
		   return hash;
	   }

   }
    
    /**
     * Key for sDecodedOptions; length and lastModified are read once in the constructor, and a
     * missing file gives 0 for both.
     */
    static final class FileKey {
    	private final String path;
        private final long length;
        private final long lastModified;

        public FileKey(String path) {
            AssertUtil.assertTrue(path != null);
            this.path = path;
            File f = new File(path);
            this.length = f.length();
            this.lastModified = f.lastModified();
        }
        
        @Override
        public final int hashCode() {
            int hash = 17;
            hash = hash * 31 + path.hashCode();
            hash = hash * 31 + (int) (length ^ (length >>> 32));
            hash = hash * 31 + (int) (lastModified ^ (lastModified >>> 32));
            return hash;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || !(o instanceof FileKey)) {
                return false;
            }
	        FileKey other = (FileKey) o;
	        return path.equals(other.path) && 
	           length == other.length && lastModified == other.lastModified;
        }
    }
}
