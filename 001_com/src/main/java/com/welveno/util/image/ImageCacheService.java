/*
 * Loads images, GIF frames and video thumbnails from local file paths into a memory cache and
 * returns them as Drawables, through one shared instance from getInstance. A path plus Options
 * forms a LoadKey that maps to an ImageEntry. The entry's sample size is chosen in advance by
 * probing the file's bounds, and those bounds are remembered per file path, length and
 * modification time. loadImage builds a video, GIF or bitmap request, stores any valid result in
 * imageCache and wraps it; loadImageAsync returns a cached drawable or schedules a LoadImageTask
 * when a listener is given. Listeners per entry and pending futures are shared maps, each locked
 * on itself, which cancelLoad and clearAll use to stop work and report cancellation, while a disk
 * blob cache stores each entry's key bytes ahead of its data.
 */
package com.welveno.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.welveno.util.file.MediaFile;
import com.welveno.util.image.image.BitmapImage;
import com.welveno.util.image.image.GifImage;
import com.welveno.util.image.image.Image;
import com.welveno.util.image.request.BitmapRequest;
import com.welveno.util.image.request.GifRequest;
import com.welveno.util.image.request.ImageRequest;
import com.welveno.util.image.request.VideoThumbnailRequest;
import com.tencent.component.cache.CacheManager;
import com.tencent.component.cache.common.BlobCache;
import com.tencent.component.cache.common.BytesBufferPool;
import com.tencent.component.cache.common.FastLruCache;
import com.tencent.component.cache.common.WeakCache;
import com.tencent.component.thread.Future;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.AssertUtil;
import com.tencent.component.util.DecodeUtils;
import com.tencent.component.util.MultiHashMap;
import com.tencent.component.util.PlatformUtil;
import com.tencent.component.util.QZLog;
import com.tencent.component.util.SecurityUtil;
import com.tencent.component.widget.drawable.GifDrawable;
import com.tencent.component.widget.drawable.ImageDrawable;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ImageEntryMatcher;
import unnamed.ImageRequestCallback;
import unnamed.LoadImageTask;

/**
 * 图片缓存管理器。
 * <p>
 * 对外提供界面载入或者取消载入图片的方法。
 */
public class ImageCacheService {
	/**
	 * Heap size in megabytes used for the memory cache budget when the platform check in the
	 * constructor does not return a memory class.
	 */
	private static final int DEFAULT_HEAP_SIZE = 16;
	private static final int MEGABYTE = 1024 * 1024;
	/**
	 * Each pooled byte buffer is 200 KB.
	 */
	private static final int BYTESBUFFER_SIZE = 200 * 1024;
	private static final int BYTESBUFFER_POOL_SIZE = 4;
	
	private static final int DECODE_OPTIONS_CAPACITY	= 1000;
	private static final Bitmap.Config DEFAULT_DECODE_CONFIG	= Bitmap.Config.RGB_565;
	
	// 单张图片解码的内存上限
	private static final int IMAGE_UPPER_SIZE			= 10 * MEGABYTE;
	
	// 缓存内存比例因子
	private static final float MEMORY_FACTOR			= 0.125f;
	// 引用缓存内存比例因子
	private static final float MEMORY_REF_FACTOR		= MEMORY_FACTOR * 2;
	
	// 解码位图设置
	private static final int DEFAULT_BYTES_PER_PIXEL	= 4;

	/**
	 * A sample size is stepped down one power of two only when it would shrink the image more than
	 * 1.2 times below the computed scale, and only while the estimate stays within 2 MB.
	 */
	private static final float PREFER_QUALITY_LOWER_SCALE_RATIO = 1.2f;
	private static final int PREFER_QUALITY_UPPER_SIZE = 2 * MEGABYTE;
	
	/**
	 * Disk blob cache limits: at most 100 MB and 2500 entries, stored under the file name "img"
	 * with format version 1.
	 */
	private static final int BLOB_CACHE_MAX_BYTES = 100 * MEGABYTE;
	private static final int BLOB_CACHE_MAX_ENTRIES = 2500;
	private static final int BLOB_CACHE_VERSION = 1;
	private static final String BLOB_CACHE_FILE = "img";
	
	private static final String MIME_TYPE_GIF = "image/gif";

	private static ImageCacheService sInstance;
	
	/**
	 * 字节缓冲对象池
	 */
	public static final BytesBufferPool sBytesBufferPool = new BytesBufferPool(BYTESBUFFER_SIZE);
	
	/**
	 * 位图解码属性缓存，以(文件路径，文件长度， 文件最后一次修改时间）作为键值
	 */
	private static final FastLruCache<FileSignature, BitmapFactory.Options> sDecodedOptions =
			new FastLruCache<FileSignature, BitmapFactory.Options>();
	
	static final ImageCache.Matcher<ImageEntry> sImageEntryMatcher =
			new ImageEntryMatcher();
	
	public final Context appContext;
	
	/**
	 * Memory cache of decoded images, sized in the constructor from the heap memory class.
	 */
	public final ImageCache<ImageEntry> imageCache;
	public BlobCache blobCache;
	/**
	 * Serializes every read and write on blobCache between lookupBlobCache and writeBlobCache.
	 */
	public final Object blobLock = new Object();
	
	/**
	 * 图片载入请求缓存
	 */
	public final WeakCache<LoadKey, ImageEntry> requestEntryCache = new WeakCache<LoadKey, ImageEntry>();
	
	/**
	 * 线程池
	 */
	public final ThreadPool threadPool;
	/**
	 * 图片与其载入任务（Future）, 用于取消图片的载入任务执行
	 */
	public final HashMap<ImageEntry, Future> pendingFutures = new HashMap<ImageEntry, Future>();

	/**
	 * Listeners waiting on each entry, always read and changed while holding this map's own lock.
	 */
	private final MultiHashMap<ImageEntry, ImageCacheListener> listenersByEntry =
			new MultiHashMap<ImageEntry, ImageCacheListener>();
	
	/**
	 * 图片载入任务回调
	 */
	private final ImageRequest.Callback requestCallback = new ImageRequestCallback(this);

	/**
	 * Load settings that form part of a LoadKey; a width or height of -1 or less means no limit on
	 * that side.
	 */
	public static class Options implements Cloneable {
		public static final int DEFAULT_CLIP_WIDTH = -1;
		public static final int DEFAULT_CLIP_HEIGHT = -1;
		public static final boolean DEFAULT_PREFER_QUALITY = false;
		public static final boolean DEFAULT_JUST_COVER = true;
		public static final boolean DEFAULT_PRIORITY = true;
		
		public int width = DEFAULT_CLIP_WIDTH;
		public int height = DEFAULT_CLIP_HEIGHT;
		/**
		 * 是否优先保证质量，允许使用更多内存解码
		 */
		public boolean preferQuality = DEFAULT_PREFER_QUALITY;
		/**
		 * 是否仅按目标大小解码，为false时视频和GIF可以超出
		 */
		public boolean justCover = DEFAULT_JUST_COVER;
		/**
		 * 加载图片时是否较优先加载
		 */
		public boolean priority = DEFAULT_PRIORITY;
		/**
		 * priority is left out of both hashCode and equals, so two Options that differ only in
		 * priority give equal LoadKeys and share one cache entry.
		 */
		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = 17;
			result = prime * result + width;
			result = prime * result + height;
			result = prime * result + (preferQuality ? 1 : 0);
			result = prime * result + (justCover ? 1 : 0);
			return result;
		}
		@Override
		public final boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (null == obj || (!(obj instanceof Options)))
				return false;
			
			Options comparable = (Options) obj;
			if (width != comparable.width)
				return false;
			if (height != comparable.height)
				return false;
			if (preferQuality != comparable.preferQuality)
				return false;
			if (justCover != comparable.justCover)
				return false;
			return true;
		}
		/**
		 * Every field is a primitive, so the clone shares no state with this object; it returns
		 * null only if clone throws, which the Cloneable declaration prevents.
		 */
		public final Options copy() {
			Options opts = null;
			try {
				opts = (Options) this.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return opts;
		}
	}
	
	/**
	 * Key for requestEntryCache, combining a non-empty source path with options that may be null.
	 */
	public static final class LoadKey {
		public final String source;
		public final Options options;

		public LoadKey(String source, Options options) {
			AssertUtil.assertTrue(!TextUtils.isEmpty(source));
			
			this.source = source;
			this.options = options;
		}
		/**
		 * Two null options count as equal, while a null and a non-null options never match.
		 */
		@Override
		public final boolean equals(Object o) {
			if (null != o && (o instanceof LoadKey)) {
				LoadKey cmp = (LoadKey) o;
				if (!source.equals(cmp.source))
					return false;
				if (options != cmp.options && (null == options || !options.equals(cmp.options)))
					return false;
				return true;
			}
			return false;
		}
		/**
		 * Null options add 0, which keeps hashCode consistent with equals.
		 */
		@Override
		public final int hashCode() {
			return (17 * 31 + source.hashCode()) * 31 + (null == options ? 0 : options.hashCode());
		}
	}

	/**
	 * Key for the bounds cache in decodeBounds: if a file is rewritten with a new length or
	 * modification time, it gets a new signature and its bounds are probed again.
	 */
	final static class FileSignature {
		private final String path;
		private final long length;
		private final long lastModified;

		/**
		 * Reads the file's length and modification time once, at construction; for a missing file
		 * java.io.File reports 0 for both.
		 */
		public FileSignature(String path) {
			AssertUtil.assertTrue(null != path);
			this.path = path;
			File f = new File(path);
			length = f.length();
			lastModified = f.lastModified();
		}

		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = 17;
			result = prime * result + path.hashCode();
			result = prime * result + (int)(length ^ (length >>> 32));
			result = prime * result + (int)(lastModified ^ (lastModified >>> 32));
			return result;
		}

		@Override
		public final boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (null == obj || (!(obj instanceof FileSignature)))
				return false;

			FileSignature comparable = (FileSignature) obj;
			if (!path.equals(comparable.path))
				return false;
			if (length != comparable.length)
				return false;
			if (lastModified != comparable.lastModified)
				return false;

			return true;
		}
	}

	/**
	 * Callbacks for one load; for any path in this class, each listener gets only one of the three
	 * calls.
	 */
	public interface ImageCacheListener {
		void onLoadSucceed(final Drawable img);
		
		void onLoadFailed();
		
		void onLoadCanceled();
	}

	/**
	 * Private because instances come only from getInstance.
	 */
	private ImageCacheService(final Context context) {
		appContext = context.getApplicationContext();
		
		threadPool = ThreadPool.getInstance();
		
		// Example: a memory class of 64 gives a first cache size of 64 MB * 0.125 = 8 MB and a
		// second of 16 MB; the 16 MB default gives 2 MB and 4 MB.
		int heapSize = DEFAULT_HEAP_SIZE;
		if (PlatformUtil.version() >= 5)
			heapSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		
		imageCache = new ImageCache<ImageEntry>(
				(int)(MEGABYTE * heapSize * MEMORY_FACTOR),
				(int)(MEGABYTE * heapSize * MEMORY_REF_FACTOR));
		
		openBlobCache(context);
	}

	private Drawable loadImageAsync(final String path, final ImageCacheListener listener) {
		return loadImageAsync(path, listener, null);
	}
	/**
	 * 异步载入图片。如果图片在内存中马上返回，如果不在则加入加载队列并执行，最后Listener
	 * 回调成功或失败。
	 * 
	 * @param path		载入路径
	 * @param listener	载入结果监听者
	 * @param options	载入选项
	 * 
	 * @return			返回内存中的对象。
	 */
	public final Drawable loadImageAsync(final String path, final ImageCacheListener listener, final Options options) {
		Drawable drawable = null;
		
		// An empty or null path returns null and schedules nothing.
		if (!TextUtils.isEmpty(path)) {
			final LoadKey key = generateEntry(path, options);
			ImageEntry entry = requestEntryCache.a_4(key);
			
			// The do/while(false) lets break skip scheduling once a valid cached image is found.
			do {
				if (null != entry) {
					final Image image = imageCache.get(entry);
					if (isImageValid(image)) {
						drawable = createDrawable(entry, image);
						break;
					}
				}
				// Without a listener nothing is scheduled, so a cache miss just returns null.
				if (null != listener) {
					// Null options fall back to DEFAULT_PRIORITY, which is true, so the task goes
					// in at HIGH.
					final boolean priority = null == options ? Options.DEFAULT_PRIORITY : options.priority;
					ThreadPool.getInstance().a(new LoadImageTask(this, key, listener, priority),
								 priority ? ThreadPool.Priority.HIGH : ThreadPool.Priority.NORMAL);
				}
			} while (false);
		}
		
		return drawable;
	}

	/**
	 * 同步载入图片。
	 * 
	 * @param path			载入路径
	 * @param options		载入选项
	 * 
	 * @return				返回加载后内存中的对象。如果是视频，则返回的是缩略图。
	 */
	public final Drawable loadImage(final String path, final Options options) {
		// Unlike loadImageAsync, this builds the request and uses its result within this call, and
		// returns null when the path is not an existing regular file.
		Drawable drawable = null;
		
		if (!TextUtils.isEmpty(path)) {
			final LoadKey key = generateEntry(path, options);
			final ImageEntry cachedEntry = requestEntryCache.a_4(key);
			ImageEntry entry = cachedEntry;
			// With no entry stored for the key, a new one is built here, and that probes the file
			// bounds to choose a sample size.
			if (entry == null)
				entry = createEntry(path, options);
			Image image = imageCache.get(entry);
			if (isImageValid(image))
				drawable = createDrawable(entry, image);
			else {
				do {
					if (!isFileValid(path))
						break;
					// The key is handed to requestEntryCache only when it had no entry, and only
					// after the file check passes.
					if (null == cachedEntry)
						requestEntryCache.a(key, entry);
					final ImageResult result = createRequest(entry).a(ThreadPool.JOB_CONTEXT_STUB);
					image = null == result ? null : result.getImage();
					// Only valid images are stored; createDrawable returns null for an invalid
					// one, so a failed load returns null.
					if (isImageValid(image))
						imageCache.put(entry, image);
					drawable = createDrawable(entry, image);
				} while (false);
			}
		}
		
		return drawable;
	}

	/**
	 * An unknown key for a missing file returns at once, and no listener is told anything.
	 */
	public final void cancelLoad(final String path, final ImageCacheListener listener, final Options options) {
		if (!TextUtils.isEmpty(path)) {
			final LoadKey key = generateEntry(path, options);
			ImageEntry entry = requestEntryCache.a_4(key);
			if (null == entry) {
				if (!isFileValid(path))
					return;
				entry = createEntry(path, options);
			}
			
			final ArrayList<ImageCacheListener> listeners = new ArrayList<ImageCacheListener>();
			// Only when the removed listener was the last one for the entry is the future taken
			// out of pendingFutures and a_4 called on it, so loads that other listeners still wait
			// on keep going.
			if (removeListener(entry, listener, listeners)) {
				Future future = null;
				synchronized (pendingFutures) {
					future = pendingFutures.remove(entry);
				}
				if (null != future)
					future.a_4();
			}
			// listeners holds the given listener only if it was registered, so only that listener
			// gets onLoadCanceled; a null or unregistered listener is told nothing.
			notifyImageLoadCanceled(entry, listeners);
		}
	}

	/**
	 * 取消所有正在执行的任务
	 */
	private void cancelPendingLoads() {
		// Both listeners and futures are copied out and cleared inside their locks, and the
		// futures and callbacks are then handled outside the locks.
		final MultiHashMap<ImageEntry, ImageCacheListener> listeners = takeListeners();

		ArrayList<Future> futures = null;
		synchronized (pendingFutures) {
			if (!pendingFutures.isEmpty()) {
				futures = new ArrayList<Future>(pendingFutures.values());
				pendingFutures.clear();
			}
		}
		
		if (null != futures) {
			for (Future future : futures) {
				if (null != future)
					future.a_4();
			}
		}
		
		// Every listener that was waiting on any entry gets onLoadCanceled.
		if (null != listeners) {
			for (ImageEntry entry : listeners.keySet()) {
				if (null != entry) {
					notifyImageLoadCanceled(entry, listeners.get(entry));
				}
			}
		}
	}

	/**
	 * 按照图片源invalidate内存缓存
	 * 
	 * @param path	图片路径
	 */
	public final void invalidate(final String path) {
		if (!TextUtils.isEmpty(path)) {
			final ImageEntry entry = createEntry(path, null);
			imageCache.remove(entry, sImageEntryMatcher);
		}
	}
	
	/**
	 * 取消所有载入任务并清空内存中的图片缓存
	 */
	public final void clearAll() {
		cancelPendingLoads();
		imageCache.clear();
	}

	/**
	 * Returns true only for OutOfMemoryError, after clearing imageCache and asking for garbage
	 * collection twice; other throwables are only logged, and null returns false.
	 */
	private boolean handleException(final Throwable t) {
		boolean handled = false;
		do {
			if (null == t)
				break;
			
			QZLog.e("QZLog", "ImageCacheService, handle exception, thread=" + Thread.currentThread().getId(), t);
			
			if (t instanceof OutOfMemoryError) {
				// 清空图片缓存，尝试回收内存
				imageCache.clear();
				// 执行两次垃圾回收
				System.gc();
				System.gc();
				
				handled = true;
			} 
		} while (false);
		
		return handled;
	}

	/**
	 * Null entries or collections do nothing, and null listeners in the collection are skipped;
	 * the other notify methods follow the same pattern.
	 */
	private static void notifyImageLoadSucceed(final ImageEntry image,
			final Collection<ImageCacheListener> listeners, final Drawable drawable) {
		do {
			if (null == image || null == listeners)
				break;
			
			final String path = image.path;
			final Iterator<ImageCacheListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				final ImageCacheListener listener = iterator.next();
				if (null != listener)
					listener.onLoadSucceed(drawable);
			}
		} while (false);
	}

	private static void notifyImageLoadSucceed(final ImageEntry image,
			final ImageCacheListener listener, final Drawable drawable) {
		do {
			if (null == image || null == listener)
				break;
			
			final String path = image.path;
			listener.onLoadSucceed(drawable);
		} while (false);
	}

	/**
	 * The throwable is not passed on; listeners only get onLoadFailed.
	 */
	private static void notifyImageLoadFailed(final ImageEntry image,
			final Collection<ImageCacheListener> listeners, final Throwable t) {
		do {
			if (null == image || null == listeners)
				break;
			
			final String path = image.path;
			final Iterator<ImageCacheListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				final ImageCacheListener listener = iterator.next();
				if (null != listener)
					listener.onLoadFailed();
			}
		} while (false);
	}

	private static void notifyImageLoadFailed(final ImageEntry image,
			final ImageCacheListener listener, final Throwable t) {
		do {
			if (null == image || null == listener)
				break;
			
			final String path = image.path;
			listener.onLoadFailed();
		} while (false);
	}

	private static void notifyImageLoadCanceled(final ImageEntry image,
			final Collection<ImageCacheListener> listeners) {
		do {
			if (null == image || null == listeners)
				break;
			
			final String path = image.path;
			final Iterator<ImageCacheListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				final ImageCacheListener listener = iterator.next();
				if (null != listener)
					listener.onLoadCanceled();
			}
		} while (false);
	}

	/**
	 * Returns true when listenersByEntry.a(image) gave 0 before this listener was added, that is,
	 * when the caller is the first to wait on the entry; a null listener returns false and adds
	 * nothing.
	 */
	private boolean addListener(final ImageEntry image, final ImageCacheListener listener) {
		boolean first = false;
		
		do {
			if (null == listener)
				break;
			
			synchronized (listenersByEntry) {
				int count = listenersByEntry.a(image);
				listenersByEntry.a(image, listener);
				
				if (0 == count)
					first = true;
			}
		} while (false);
		
		return first;
	}

	/**
	 * Clears listeners, if given, and then puts the listener there only if it was actually
	 * removed, so a caller can notify exactly the listeners that were removed.
	 */
	private boolean removeListener(
			final ImageEntry image,
			final ImageCacheListener listener,
			final Collection<ImageCacheListener> listeners) {
		boolean last = false;
		
		do {
			if (null == listener)
				break;
			
			synchronized (listenersByEntry) {
				final int oldCount = listenersByEntry.a(image);
				
				if (null != listeners)
					listeners.clear();
				final boolean removed =
						listenersByEntry.b(image, listener);
				if (removed && null != listeners)
					listeners.add(listener);
				
				// true only when the entry had listeners before and none remain, which tells
				// cancelLoad it may cancel the future.
				if (oldCount > 0 && listenersByEntry.a(image) == 0)
					last = true;
			}
		} while (false);
		
		return last;
	}
	
	/**
	 * Removes all listeners for the entry at once inside the lock; a given receiver is cleared and
	 * refilled, otherwise the removed collection itself is returned, and that may be null.
	 */
	private Collection<ImageCacheListener> removeListeners(
			final ImageEntry image,
			Collection<ImageCacheListener> receiver) {
		Collection<ImageCacheListener> removed = null;
		
		// 原子操作
		synchronized (listenersByEntry) {
			removed = listenersByEntry.remove(image);
		}
		
		if (null != receiver) {
			receiver.clear();
			
			if (null != removed)
				receiver.addAll(removed);
		} 
		
		if (null == receiver)
			receiver = removed;
		
		return receiver;
	}
	
	/**
	 * Returns null when nobody is waiting; otherwise it returns a copy and empties the shared map
	 * in the same locked step.
	 */
	private MultiHashMap<ImageEntry, ImageCacheListener> takeListeners() {
		final MultiHashMap<ImageEntry, ImageCacheListener> listeners = 
				new MultiHashMap<ImageEntry, ImageCacheListener>();
		synchronized (listenersByEntry) {
			if (listenersByEntry.isEmpty())
				return null;
			
			listeners.putAll(listenersByEntry);
			listenersByEntry.clear();
		}
		return listeners;
	}
	
	/**
	 * Picks a power-of-two sample size so that the decoded bitmap is close to the requested clip
	 * size and small enough for memory. A non-positive clip width or height means no limit on that
	 * side. The result is 1 when the bounds cannot be read. Worked example: a 4000x3000 image with
	 * a 1000x1000 clip and no preferQuality gives scale 3 and scale2 4, so scale becomes sqrt(12),
	 * about 3.46. That gives startPower 2 and a sample size of 4, as long as 4 * (4000*3000/16) =
	 * 3 MB fits the limits; if it does not, the final loop raises the sample size to 8, which
	 * needs 0.75 MB.
	 */
	private int calculateSampleSize(String path, final Options options) {
		int sampleSize = 1;
		
		final int clipWidth = null == options ? Options.DEFAULT_CLIP_WIDTH : options.width;
		final int clipHeight = null == options ? Options.DEFAULT_CLIP_HEIGHT : options.height;
		final boolean preferQuality = null == options ? Options.DEFAULT_PREFER_QUALITY : options.preferQuality;
		
		// A non-positive clip side becomes Integer.MAX_VALUE, so that side never forces a
		// downscale.
		final int reqWidth = clipWidth > 0 ? clipWidth : Integer.MAX_VALUE;
		final int reqHeight = clipHeight > 0 ? clipHeight : Integer.MAX_VALUE;
		
		do {
			// 探测图片尺寸
			final BitmapFactory.Options inOptions = decodeBounds(path);
			if (null == inOptions)
				break;
			
			final int width = inOptions.outWidth;
			final int height = inOptions.outHeight;
			
			float scale = 1f;
			// An image already within the clip on both sides keeps scale 1, so startPower stays 0.
			if (reqWidth < width || reqHeight < height) {
				// Compares aspect ratios without dividing: when the height ratio is larger, scale
				// takes the smaller, width-based ratio, so the sampled image still covers the clip
				// on both sides.
				if (reqWidth * height > reqHeight * width)
					scale = (float) width / reqWidth;
				else
					scale = (float) height / reqHeight;
				
				// scale2 is the larger of the two ratios, used only for the geometric mean below.
				float scale2 = 1f;
				if (reqWidth * height > reqHeight * width)
					scale2 = (float) height / reqHeight;
				else
					scale2 = (float) width / reqWidth;
				
				// 不优先质量时取两个方向缩放比例的几何平均
				if (!preferQuality)
					scale = (float)Math.sqrt(scale * scale2);
				
				if (scale < 1f)
					scale = 1f;
			}
			
			// Finds the smallest power of two at or above scale; for example, 2.5 gives startPower
			// 2, a sample size of 4.
			int startPower = 0;
			while (scale > (1 << startPower))
				++startPower;
			
			if (startPower > 0) {
				// 如果采样后比目标小 PREFER_QUALITY_LOWER_SCALE_RATIO 倍以上，
				// 并且不超过 PREFER_QUALITY_UPPER_SIZE，则使用小一级的采样率
				float newScale = ((float) (1 << startPower) / scale);
				// Example: with scale 2.5, newScale is 4 / 2.5 = 1.6, above 1.2, so if the
				// estimate at sample size 4 fits in 2 MB, startPower drops to 1.
				if (newScale > PREFER_QUALITY_LOWER_SCALE_RATIO
						&& fitsMemory(width, height, 1 << startPower, PREFER_QUALITY_UPPER_SIZE))
					--startPower;
			}
			
			// Doubles the sample size until the estimate fits within IMAGE_UPPER_SIZE, capped by
			// the larger of the two memory cache sizes. Each step quarters the estimated byte size,
			// so the loop ends once the estimate drops under that cap.
			while (true) {
				if (fitsMemory(width, height, 1 << startPower, IMAGE_UPPER_SIZE)) {
					sampleSize = 1 << startPower;
					break;
				}
				
				++startPower;
			}
		} while (false);
		
		return sampleSize;
	}
	
	/**
	 * Estimates the decoded size as 4 bytes per pixel of width*height divided by the square of
	 * sampleSize. The estimate is compared with memorySize capped by the larger of the strong
	 * and soft cache sizes. A non-positive memorySize means no limit. A sampleSize below 1 counts
	 * as 1.
	 */
	private boolean fitsMemory(final int width, final int height,
			final float sampleSize, final int memorySize) {
		do {
			if (memorySize <= 0)
				return true;

			float samplize = sampleSize;
			if (samplize < 1f)
				samplize = 1.0f;

			// Example: a 1000x1000 image at sample size 2 is estimated at 4 * (1,000,000 / 4) =
			// 1,000,000 bytes.
			final int drawableByteSize = DEFAULT_BYTES_PER_PIXEL
					* (int)((width * height) / (samplize * samplize));
			final ImageCache<ImageEntry> cache = this.imageCache;
			final int strongMemorySize = cache.strongCache.a_5();
			final int softMemorySize = cache.softCache.a_5();
			final int maxMemorySize = Math.max(strongMemorySize, softMemorySize);
			final int targetMemorySize = Math.min(maxMemorySize, memorySize);
			if (drawableByteSize <= targetMemorySize)
				return true;
			
			break;
		} while (false);
		return false;
	}

	/**
	 * Builds only a lookup key; the ImageEntry is made separately by createEntry.
	 */
	private static final LoadKey generateEntry(final String path, final Options options) {
		return new LoadKey(path, options);
	}

	public final ImageEntry createEntry(String path, final Options options) {
		// A false justCover is kept only for video or GIF files; for any other file it is turned
		// back to true.
		boolean justCover = null == options ? Options.DEFAULT_JUST_COVER : options.justCover;
		// 视频和GIF允许超出目标大小
		if (!justCover)
			justCover = !supportMoreThanCover(path);
		// Video files always get sample size 1; other files get a size computed from their probed
		// bounds.
		final int sampleSize =
				supportSampleSize(path) ?
				calculateSampleSize(path, options) : 1;
				
		ImageEntry entry = new ImageEntry(path, sampleSize, justCover);
		entry.applyOptions(options);
		return entry;
	}
	
	/**
	 * Video is checked first, so a video path never becomes a GIF or bitmap request, and a
	 * thumbnail entry for a GIF goes to BitmapRequest; both image requests decode as RGB_565.
	 */
	private ImageRequest createRequest(final ImageEntry entry) {
		ImageRequest request;

		if (isVideo(entry.path))
			request = new VideoThumbnailRequest(appContext, entry, requestCallback);
		else if (!entry.thumbnail && isGif(entry.path))
			request = new GifRequest(entry, requestCallback, DEFAULT_DECODE_CONFIG);
		else
			request = new BitmapRequest(entry, requestCallback, DEFAULT_DECODE_CONFIG);
		
		return request;
	}
	
	/**
	 * Returns null for an invalid image, a GIF with no usable frames, or any other Image type.
	 */
	public static Drawable createDrawable(final ImageEntry entry, final Image image) {
		Drawable drawable = null;
		
		do {
			if (!isImageValid(image))
				break;
			
			if (image instanceof BitmapImage) {
				int width = entry.requestWidth;
				int height = entry.requestHeight;
				// When no sampling was applied, -1 is passed for both sides instead of the entry's
				// requested width and height.
				if (entry.sampleSize <= 1) {
					height = -1;
					width = -1;
				}
				drawable = new ImageDrawable(((BitmapImage) image).getBitmap(),
						width, height, (byte) 0);
				break;
			}
			
			// Each non-null frame's bitmap and delay go into gifDrawable.a; if no frame ends up in
			// the drawable, null is returned.
			if (image instanceof GifImage) {
				final List<GifImage.Frame> frames = ((GifImage) image).getFrames();
				if (null == frames || frames.size() <= 0)
					break;
				
				GifDrawable gifDrawable = new GifDrawable();
				Iterator<GifImage.Frame> iterator = frames.iterator();
				while (iterator.hasNext()) {
					GifImage.Frame frame = iterator.next();
					if (null != frame)
						gifDrawable.a(frame.bitmap, frame.delay);
				}
				
				if (gifDrawable.getNumberOfFrames() <= 0)
					break;
				
				drawable = gifDrawable;
				break;
			}
		} while (false);
		
		return drawable;
	}
	
	private static boolean supportSampleSize(String path) {
		return !isVideo(path);
	}

	/**
	 * Only these file types may keep justCover false in createEntry.
	 */
	private static boolean supportMoreThanCover(String path) {
		return isVideo(path) || isGif(path);
	}
	
	/**
	 * Decides from the probed MIME type, not from the file name; a file whose bounds cannot be
	 * read counts as not GIF.
	 */
	private static boolean isGif(String path) {
		final BitmapFactory.Options inOptions = decodeBounds(path);
		return null == inOptions ? false 
				: MIME_TYPE_GIF.equalsIgnoreCase(inOptions.outMimeType);
	}
	
	/**
	 * A path whose type MediaFile cannot resolve counts as not video.
	 */
	private static boolean isVideo(String path) {
		final MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(path);
		return null != mediaFileType && MediaFile.isVideoFileType(mediaFileType.fileType);
	}
	
	private static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = null;
		
		// Each call reads the file's length and modification time to build the key, even when the
		// bounds are already stored.
		final FileSignature signature = new FileSignature(path);
		if (null == (options = sDecodedOptions.a_4(signature))) {
			// 探测解码属性，不供真实解码使用，只是探测图片属性
			// 探测性解码使用RGB_565，用于确定图片大小
			options = new BitmapFactory.Options();
			options.inPreferredConfig = DEFAULT_DECODE_CONFIG;
			
			// Any throwable during probing returns null and stores nothing, so the next call
			// probes again.
			try {
				DecodeUtils.decodeBounds(ThreadPool.JOB_CONTEXT_STUB, path,
						options);
				sDecodedOptions.a(signature, options);
			} catch (Throwable t) {
				t.printStackTrace();
				options = null;
			}
		}
		
		return options;
	}
	
	private static void recycleImage(Image image) {
		do {
			if (null == image || image.isRecycled())
				break;
			image.recycle();
		} while (false);
	}
	
	/**
	 * An image counts as usable only when it is not null and not recycled.
	 */
	public static boolean isImageValid(Image image) {
		return null != image && !image.isRecycled();
	}
	
	public static boolean isFileValid(final String path) {
		boolean valid = false;
		
		do {
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists() && file.isFile())
					valid = true;
			}
		} while (false);
		
		return valid;
	}
	
	/**
	 * Synchronized so that two threads cannot both open the cache; it can still be null
	 * afterwards, and every caller checks for that.
	 */
	private synchronized void openBlobCache(final Context context) {
		if (null != blobCache)
			return;
	
		blobCache = CacheManager.getBlobCache(context, BLOB_CACHE_FILE,
				BLOB_CACHE_MAX_ENTRIES, BLOB_CACHE_MAX_BYTES,
				BLOB_CACHE_VERSION);
	}
	
	private boolean lookupBlobCache(final ImageEntry entry,
			final BytesBufferPool.BytesBuffer buffer) {
		boolean found = false;

		do {
			if (null == entry)
				break;

			// The cache is opened lazily here when opening in the constructor left it null; the
			// lookup fails if it is still null.
			if (null == blobCache) {
				openBlobCache(appContext);
				if (null == blobCache)
					break;
			}

			// The blob key is a CRC64 of the entry's key bytes, and different keys can share a
			// CRC, so the stored key prefix is checked below.
			final byte[] keyBytes = entry.getKeyBytes();
			final long keyCrc64 = SecurityUtil.crc64Long(keyBytes);
			try {
				final BlobCache.LookupRequest request = new BlobCache.LookupRequest();
				request.a_4 = keyCrc64;
				request.a_5 = buffer.a_4;
				synchronized (blobLock) {
					if (!blobCache.a(request))
						break;
				}

				// writeBlobCache stores the key bytes followed by the data, so the data begins
				// after keyBytes.length bytes; that length and the remaining size are recorded in
				// buffer.
				if (isSameKey(keyBytes, request.a_5)) {
					buffer.a_4 = request.a_5;
					buffer.a = keyBytes.length;
					buffer.b = request.a - buffer.a;
					found = true;
					break;
				}
			} catch (IOException e) {
			}
		} while (false);

		return found;
	}

	/**
	 * Builds one record of key bytes followed by image bytes under the CRC64 key; IOExceptions are
	 * dropped and nothing is written for a null entry, null bytes or a blob cache that cannot be
	 * opened.
	 */
	private void writeBlobCache(final ImageEntry entry, final byte[] bytes) {
		do {
			if (null == entry || null == bytes)
				break;

			if (null == blobCache) {
				openBlobCache(appContext);
				if (null == blobCache)
					break;
			}

			final byte[] keyBytes = entry.getKeyBytes();
			final long keyCrc64 = SecurityUtil.crc64Long(keyBytes);

			// Example: a 40-byte key with 10,000 data bytes gives a 10,040-byte record.
			final ByteBuffer buffer = ByteBuffer.allocate(keyBytes.length
					+ bytes.length);
			buffer.put(keyBytes);
			buffer.put(bytes);

			synchronized (blobLock) {
				try {
					blobCache.a(keyCrc64, buffer.array());
				} catch (IOException e) {
				}
			}
		} while (false);
	}
	
	/**
	 * Compares only the first ours.length bytes, since the stored record goes on past the key; for
	 * example {1,2} against {1,2,9} is true, and a record shorter than the key is false.
	 */
	private static boolean isSameKey(final byte[] ours, final byte[] theirs) {
		boolean theSame = false;
		do {
			final int ourSize = ours.length;

			if (theirs.length < ourSize)
				break;

			for (int i = 0; i < ourSize; ++i) {
				if (ours[i] != theirs[i])
					return theSame;
			}

			theSame = true;
		} while (false);
		return theSame;
	}

	/**
	 * Double-checked creation: only the first caller's context is used, and later contexts are
	 * ignored.
	 */
	public static ImageCacheService getInstance(Context context) {
		ImageCacheService instance = null;
		
		do {
			if (null != (instance = sInstance))
				break;
			
			// The second check inside the class lock stops two threads that both saw null from
			// each building an instance.
			synchronized (ImageCacheService.class) {
				if (null != (instance = sInstance))
					break;
				
				instance = new ImageCacheService(context);
				sInstance = instance;
			}
		} while (false);
		
		return instance;
	}
}
