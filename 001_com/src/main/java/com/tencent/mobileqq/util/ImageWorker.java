/*
 * loadImage records the key each view wants, then either serves a cache hit at once or shows the
 * placeholder and posts the creator's work to a background looper. That work scales the drawable
 * down to the configured size, caches it when asked and posts it back to the main looper. There
 * show drops it unless the view still wants that key. The keys map is what stops recycled rows
 * from showing stale images.
 */
package com.tencent.mobileqq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.mobileqq.app.ThreadManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into ImageViews off the UI thread. A drawable is looked up by its key in a memory
 * cache; else the view shows the placeholder while the caller's ImageCreator makes the drawable on
 * a worker thread, and the view gets it on the UI thread unless it has been given another key in
 * the meantime (a recycled list row). Bitmaps larger than the image size are scaled down to it.
 */
public class ImageWorker
{
    /** Hears a load of one view: before it starts and when its drawable is shown. */
    public interface Callback
    {
        /**
         * Both hooks are empty defaults, so a caller overrides only what it needs; onLoadStart is
         * not called on a cache hit.
         */
        default void onLoadStart(ImageView view)
        {
        }

        default void onLoadFinish(ImageView view, Drawable drawable)
        {
        }
    }

    /** The drawables loaded, by key; at most 64 are kept. */
    public static class ImageCache extends com.tencent.mobileqq.util.ImageCache
    {
        ImageCache()
        {
            // Because LruCache counts entries here, 64 means 64 drawables whatever their size.
            super(64);
        }
    }

    private final Context context;
    private final ImageCache cache = new ImageCache();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * All creators run one after another on this single looper thread.
     */
    private final Handler workHandler = new Handler(ThreadManager.getSubThread().getLooper());
    /** The key each view was last given; read and written on the UI thread only. */
    private final Map<ImageView, String> keys = new WeakHashMap<ImageView, String>();
    /**
     * Zero or less on either side leaves bitmaps unscaled.
     */
    private int imageWidth;
    private int imageHeight;

    public ImageWorker(Context context)
    {
        this.context = context;
    }

    /**
     * The largest size, in pixels, that the loaded bitmaps are shown at.
     */
    public void setImageSize(int width, int height)
    {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public ImageCache getImageCache()
    {
        return cache;
    }

    public void loadImage(int placeholderId, String key, ImageView view, Callback callback, ImageCreator creator)
    {
        loadImage(placeholderId, key, view, callback, creator, true);
    }

    public void loadImage(int placeholderId, String key, ImageView view, Callback callback, ImageCreator creator, boolean cached)
    {
        // The placeholder resource is decoded again on every call.
        loadImage(BitmapFactory.decodeResource(context.getResources(), placeholderId), key, view, callback, creator, cached);
    }

    public void loadImageWithBitmap(Bitmap placeholder, String key, ImageView view, Callback callback, ImageCreator creator, boolean cached)
    {
        loadImage(placeholder, key, view, callback, creator, cached);
    }

    public void loadImageWithFlag(Bitmap placeholder, String key, ImageView view, Callback callback, ImageCreator creator, boolean cached)
    {
        loadImage(placeholder, key, view, callback, creator, cached);
    }

    /** The loads waiting for the worker thread. */
    public class TaskQueue
    {
        /** Drops the loads that have not started; their views keep what they show. */
        public void clear()
        {
            // Removes only messages posted through this worker's handler. A load that is already
            // running still finishes and delivers its result.
            workHandler.removeCallbacksAndMessages(null);
        }
    }

    public TaskQueue getTaskQueue()
    {
        // Returns a new object each time, but every one acts on the same handler.
        return new TaskQueue();
    }

    /**
     * Shows the drawable of the key in the view: at once when it is cached, else the placeholder
     * (if any) until the creator has made it.
     *
     * @param cached whether the drawable made is kept in the cache for the next load of the key
     */
    public void loadImage(Bitmap placeholder, final String key, final ImageView view, final Callback callback, final ImageCreator creator, final boolean cached)
    {
        // Recorded before anything else, so show discards any older load still on its way to this
        // view.
        keys.put(view, key);
        Drawable drawable = cache.get(key);
        if (drawable != null)
        {
            // The key was just recorded, so show always applies a cache hit.
            show(key, view, callback, drawable);
            return;
        }
        if (placeholder != null)
        {
            view.setImageBitmap(placeholder);
        }
        if (callback != null)
        {
            callback.onLoadStart(view);
        }
        // With no creator the view keeps the placeholder and nothing is cached.
        if (creator == null)
        {
            return;
        }
        workHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the background thread; a null result ends the load without onLoadFinish.
                final Drawable made = fit(creator.createDrawable());
                if (made == null)
                {
                    return;
                }
                // Written from the background thread, which works because LruCache locks
                // internally. The scaled copy is what gets cached.
                if (cached)
                {
                    cache.put(key, made);
                }
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        show(key, view, callback, made);
                    }
                });
            }
        });
    }

    private void show(String key, ImageView view, Callback callback, Drawable drawable)
    {
        // Example: a row given key A and then key B receives A's drawable; keys.get returns B, so
        // A is skipped.
        if (!key.equals(keys.get(view)))
        {
            return;
        }
        view.setImageDrawable(drawable);
        if (callback != null)
        {
            callback.onLoadFinish(view, drawable);
        }
    }

    private Drawable fit(Drawable drawable)
    {
        // Only bitmap drawables can be scaled, and any other drawable passes through as made.
        if (!(drawable instanceof BitmapDrawable) || imageWidth <= 0 || imageHeight <= 0)
        {
            return drawable;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || (bitmap.getWidth() <= imageWidth && bitmap.getHeight() <= imageHeight))
        {
            return drawable;
        }
        // Fits inside both bounds and keeps the aspect ratio: 800x400 into 200x200 gives min(0.25,
        // 0.5) = 0.25, so the result is 200x100.
        float scale = Math.min((float) imageWidth / bitmap.getWidth(), (float) imageHeight / bitmap.getHeight());
        // Math.max(1, …) stops a very thin image from rounding one side down to zero.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        return new BitmapDrawable(context.getResources(), scaled);
    }
}
