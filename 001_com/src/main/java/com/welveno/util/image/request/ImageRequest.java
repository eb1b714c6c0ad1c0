/*
 * Base for image decode jobs run on a ThreadPool. It holds the entry to decode, the Callback that
 * supplies caches, buffers and error reporting, and the bitmap config used for decoding.
 */
package com.welveno.util.image.request;

import android.graphics.Bitmap;

import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.ImageResult;
import com.welveno.util.image.image.Image;
import com.tencent.component.cache.common.BytesBufferPool;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.AssertUtil;

public abstract class ImageRequest implements ThreadPool.Job<ImageResult>
{
    final ImageEntry entry;
    final Callback callback;
    final Bitmap.Config config;

    public ImageRequest(ImageEntry imageEntry, Callback callback, Bitmap.Config config)
    {
        // Entry and callback must be non-null; config is not checked.
        AssertUtil.assertTrue((imageEntry != null) && (callback != null));
        this.entry = imageEntry;
        this.callback = callback;
        this.config = config;
    }

    protected final ImageEntry getEntry()
    {
        return this.entry;
    }

    protected final Callback getCallback()
    {
        return this.callback;
    }

    protected final Bitmap.Config getConfig()
    {
        return this.config;
    }

    /**
     * BitmapRequest calls obtainBuffer and releaseBuffer in pairs around readBytes. readBytes
     * fills the buffer and returns true when bytes for the entry exist. getCachedImage is
     * consulted before any decoding.
     */
    public static abstract interface Callback
    {
        public abstract BytesBufferPool.BytesBuffer obtainBuffer();

        public abstract void releaseBuffer(BytesBufferPool.BytesBuffer bytesBuffer);

        public abstract boolean readBytes(ImageEntry imageEntry, BytesBufferPool.BytesBuffer bytesBuffer);

        public abstract void cacheBytes(ImageEntry imageEntry, byte[] bytes);

        public abstract Image getCachedImage(ImageEntry imageEntry);

        public abstract void onError(Throwable error);
    }
}
