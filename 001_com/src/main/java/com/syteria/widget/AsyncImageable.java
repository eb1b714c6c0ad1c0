/*
 * Declares a contract for loading an image into an ImageView asynchronously, with empty and
 * loading placeholder images, size and cache options, fallback addresses and two listeners, and
 * implements it in AsyncImageableImpl. Each set call must run on the main thread. It first checks
 * whether the view still shows the drawable it last set, then calls ImageLoader only when the
 * address or fallbacks differ from the remembered ones, or when networkOnly is on and the address
 * is a network URL. A drawable returned at once is shown and reported as success; otherwise the
 * empty image is shown. WeakImageLoadListener reaches its impl through a weak reference and
 * ignores callbacks whose address no longer matches.
 */
package com.syteria.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.tencent.component.compound.image.ImageLoader;
import com.tencent.component.compound.image.ImageProcessor;
import com.tencent.component.util.AssertUtil;
import com.tencent.component.widget.drawable.ImageDrawable;

import java.lang.ref.WeakReference;

import unnamed.AsyncImageLoadListener;

/**
 * 为ImageView异步加载图片的接口，支持默认图、加载监听与备用地址。
 */
public interface AsyncImageable {


    /**
     * A resource id of 0 means no empty image; the implementation then leaves the view's current
     * image in place.
     */
    void setEmptyImageResId(int resId);


    /**
     * In the implementation, changing either value clears the remembered address, so the next set
     * call loads again at the new size.
     */
    void setSize(int size1, int size2);


    void setPrimaryListener(AsyncImageListener listener);


    void setSecondaryListener(AsyncImageListener listener);


    void setCacheOnDisk(boolean value);


    void setImageProcessor(ImageProcessor processor);


    void setLoadingImageResId(int resId);


    /**
     * The url may be null or empty if at least one fallback is non-empty; otherwise no load starts
     * and only the empty image is shown.
     */
    void setAsyncImageWithOptions(String url, String... fallbackUrls);


    void setCacheInMemory(boolean value);


    /**
     * When true, a network URL is loaded again on every set call, even if it equals the remembered
     * one.
     */
    void setNetworkOnly(boolean value);


    void setAsyncImage(String url);


    void setHighQuality(boolean value);


    void setKeepAspect(boolean value);

   
    /**
     * Holds the state for one ImageView: currentUrl and loadOptions.fallbackUrls together identify
     * the last requested image, and drawableHash identifies the drawable last put into the view.
     */
    public class AsyncImageableImpl implements AsyncImageable {

      
        public final ImageView imageView;

      
        public final AsyncImageable owner;

        /**
         * Captured once so that checkMainThread can compare it by identity with the calling
         * thread.
         */
        private final Thread mainThread;

        private final ImageLoader imageLoader;

        /**
         * 0 means no resource, and showEmptyImage then does nothing.
         */
        private int emptyImageResId;
        public int loadingImageResId; // 0 by default.
        public AsyncImageListener primaryListener;
        public AsyncImageListener secondaryListener;

       
        /**
         * clearUrl also sets loadOptions.fallbackUrls to null, so after a clear a later request
         * compares as changed unless its url is null and its fallback array is also null.
         */
        public String currentUrl;

      
        /**
         * Shared by every load call; the fallback array stored here is also what isUrlChanged
         * compares against.
         */
        public final ImageLoader.Options loadOptions;

        private final Context context;

        /**
         * setAsyncImage stores this same instance in loadOptions.fallbackUrls, so repeated calls
         * with the same url match by identity in equalsStringArray.
         */
        private static String[] EMPTY_STR_ARRAY = new String[0];

        // 为true时，网络地址的图片总是重新加载
        private boolean networkOnly;

        // Drawable对应的hashCode, 一旦不相等，则表示图片被复用了
        private int drawableHash;

        /**
         * Private, so instances can only be created from within AsyncImageable's body; loadAsync
         * is set to true once on the options that every load shares.
         */
        private AsyncImageableImpl(ImageView imageView, AsyncImageable owner) {
            this.emptyImageResId = 0;
            this.loadingImageResId = 0;
            this.currentUrl = null;
            this.loadOptions = new ImageLoader.Options();
            this.mainThread = Looper.getMainLooper().getThread();
            this.context = imageView.getContext();
            this.imageView = imageView;
            this.imageLoader = ImageLoader.getInstance(this.context);
            this.owner = owner;
            loadOptions.loadAsync = true;
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public final void setEmptyImageResId(int resId) {
            emptyImageResId = resId;
        }

        @Override
        public final void setLoadingImageResId(int resId) {
            loadingImageResId = resId;
        }

        /**
         * Example: with options at 100x100, setSize(100, 100) changes nothing, while setSize(200,
         * 100) stores the new size and clears the address so the next set call is not skipped.
         */
        @Override
        public final void setSize(int size1, int size2) {
            if (loadOptions.width != size1 || loadOptions.height != size2) {
                loadOptions.width = size1;
                loadOptions.height = size2;
                clearUrl();
            }
        }

        @Override
        public final void setHighQuality(boolean value) {
            loadOptions.highQuality = value;
        }

        @Override
        public final void setKeepAspect(boolean value) {
            loadOptions.keepAspect = value;
        }

        @Override
        public final void setCacheInMemory(boolean value) {
            loadOptions.cacheInMemory = value;
        }

        @Override
        public final void setCacheOnDisk(boolean value) {
            loadOptions.cacheOnDisk = value;
        }

        @Override
        public final void setImageProcessor(ImageProcessor processor) {
            loadOptions.processor = processor;
        }

        @Override
        public final void setPrimaryListener(AsyncImageListener listener) {
            primaryListener = listener;
        }

        @Override
        public final void setSecondaryListener(AsyncImageListener listener) {
            secondaryListener = listener;
        }

        @Override
        public final void setNetworkOnly(boolean networkonly) {
            networkOnly = networkonly;
        }
        

        /**
         * A zero hash means nothing was recorded, so this also clears. Clearing drops the
         * remembered address so that the next set call cannot be skipped as unchanged.
         */
        private void resetIfDrawableChanged() {
            // 判断imageView的drawable是否被复用了
            // 如果被复用了，说明图片是新的，需要重新加载，重置url
            if (drawableHash != 0) {
                Drawable curDrawable = imageView.getDrawable();
                if (curDrawable == null || curDrawable.hashCode() != drawableHash) {
                    clearUrl();
                }
            } else {
                clearUrl();
            }
        }

        /**
         * Resets both halves of the key that isUrlChanged compares; it does not touch the view or
         * the loader.
         */
        private void clearUrl() {
            currentUrl = null;
            loadOptions.fallbackUrls = null;
        }

        private void clearCurrentUrl() {
            if (currentUrl != null) {
                // 清理当前url地址的缓存
                imageLoader.removeCachedImage(currentUrl);
                imageLoader.deleteCachedFile(currentUrl);
                clearUrl();
            }
        }

        /**
         * Compares the (url, fallbacks) pair with the remembered pair; in both helpers null equals
         * only null.
         */
        private boolean isUrlChanged(String url, String[] fallbackUrls) {
            return !equalsString(currentUrl, url) || !equalsStringArray(loadOptions.fallbackUrls, fallbackUrls);
        }

        /**
         * Example: with networkOnly true, an http address equal to currentUrl still returns true;
         * a non-network path falls back to the change check alone.
         */
        private boolean isReloadNeeded(String url, String[] fallbackUrls) {
            return (networkOnly && URLUtil.isNetworkUrl(url)) || isUrlChanged(url, fallbackUrls);
        }

        /**
         * Throws instead of logging, so a call from a background thread fails at once.
         */
        private void checkMainThread(String methodName) {
            if (Thread.currentThread() != mainThread) {
                throw new RuntimeException(methodName + " can ONLY be called within main thread!");
            }
        }

        private void showEmptyImage() {
            if (emptyImageResId != 0) {
                imageView.setImageResource(emptyImageResId);
            }
        }

        private void showLoadingImage() {
            if (loadingImageResId != 0) {
                imageView.setImageResource(loadingImageResId);
            }
        }

        @Override
        public final void setAsyncImage(String url) {
            checkMainThread("setAsyncImage");
            // Must run before the reload check, so a view whose drawable was replaced loads again
            // even for the same address.
            resetIfDrawableChanged();
            if (isReloadNeeded(url, EMPTY_STR_ARRAY)) {
                // Stored before loading so that callbacks for this request can be matched against
                // the remembered pair.
                currentUrl = url;
                loadOptions.fallbackUrls = EMPTY_STR_ARRAY;
                boolean syncLoaded = false;
                // With an empty url and no fallbacks, no load starts and no listener is called.
                if (checkAsyncValid(currentUrl, loadOptions.fallbackUrls)) {
                    notifyStart();
                    // A non-null return means the loader had the image at once; null leaves the
                    // result to imageLoadListener.
                    Drawable drawable = imageLoader.load(url, imageLoadListener, loadOptions);
                    if (drawable != null) {
                        syncLoaded = true;
                        setDrawableImage(drawable);
                        notifySuccess();
                    }
                }
                // 没能够同步获取到加载后的图片
                if (!syncLoaded) {
                    showEmptyImage();
                }
            } else {
                // 如果被复用了，也要回调成功(显示前一个图片)
                notifySuccess();
            }
        }

        /**
         * Passed to every load call this impl makes.
         */
        ImageLoader.ImageLoadListener imageLoadListener = new AsyncImageLoadListener(this);

        /**
         * ImageDrawable results are shown through their bitmap and other drawables as they are.
         * The hash is recorded so that resetIfDrawableChanged can later tell whether the view
         * still shows this drawable. A null drawable sets the hash to 0, which forces the next set
         * call to load.
         */
        private void setDrawableImage(Drawable drawable) {
            if (drawable != null) {
                if (drawable instanceof ImageDrawable) {
                    Bitmap bitmap = ((ImageDrawable) drawable).getBitmap();
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageDrawable(drawable);
                }
                drawableHash = drawable.hashCode();
            } else {
                drawableHash = 0;
            }
        }

        /**
         * Reads each listener field once into a local, then calls the primary listener before the
         * secondary one, skipping any that is null; the other notify methods follow the same
         * order.
         */
        private void notifyStart() {
            AsyncImageable.AsyncImageListener primary = primaryListener;
            AsyncImageable owner = this.owner;
            if (primary != null) {
                primary.onStart();
            }
            AsyncImageable.AsyncImageListener secondary = secondaryListener;
            if (secondary != null) {
                secondary.onStart();
            }
        }

        private void notifyProgress() {
            AsyncImageable.AsyncImageListener primary = primaryListener;
            AsyncImageable owner = this.owner;
            if (primary != null) {
                primary.onProgress();
            }
            AsyncImageable.AsyncImageListener secondary = secondaryListener;
            if (secondary != null) {
                secondary.onProgress();
            }
        }

        /**
         * Public, unlike the other notify methods, with the same primary-then-secondary order.
         */
        public final void notifySuccess() {
            AsyncImageable.AsyncImageListener primary = primaryListener;
            AsyncImageable owner = this.owner;
            if (primary != null) {
                primary.onSuccess();
            }
            AsyncImageable.AsyncImageListener secondary = secondaryListener;
            if (secondary != null) {
                secondary.onSuccess();
            }
        }

        private void notifyCancel() {
            AsyncImageable.AsyncImageListener primary = primaryListener;
            AsyncImageable owner = this.owner;
            if (primary != null) {
                primary.onCancel();
            }
            AsyncImageable.AsyncImageListener secondary = secondaryListener;
            if (secondary != null) {
                secondary.onCancel();
            }
        }

        @Override
        public final void setAsyncImageWithOptions(String url, String... fallbackUrls) {
            checkMainThread("setAsyncImage");
            resetIfDrawableChanged();
            if (isReloadNeeded(url, fallbackUrls)) {
                currentUrl = url;
                loadOptions.fallbackUrls = fallbackUrls;
                boolean syncLoaded = false;
                if (checkAsyncValid(currentUrl, loadOptions.fallbackUrls)) {
                    notifyStart();
                    Drawable drawable = imageLoader.load(url, imageLoadListener, loadOptions);
                    if (drawable != null) {
                        syncLoaded = true;
                        setDrawableImage(drawable);
                        notifySuccess();
                    }
                }
                // 没能够同步获取到加载后的图片
                if (!syncLoaded) {
                    showEmptyImage();
                }
            } else {
                // 如果被复用了，也要回调成功(显示前一个图片)
                notifySuccess();
            }
        }

        /**
         * 是否有有效的url
         *
         * @param currentUrl   当前url
         * @param fallbackUrls 备份url
         * @return 是否成功
         */
        private static boolean checkAsyncValid(String currentUrl, String[] fallbackUrls) {
            // Example: url "" with fallbacks {null, "b"} returns true at the second entry; url
            // null with null or all-empty fallbacks returns false.
            if (!TextUtils.isEmpty(currentUrl)) {
                return true;
            }
            if (fallbackUrls != null && fallbackUrls.length > 0) {
                for (String url : fallbackUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Null-safe equality: two nulls are equal, and null never equals a non-null string.
         */
        public static boolean equalsString(String str1, String str2) {
            if (str1 == str2) {
                return true;
            }
            return (str1 != null && str1.equals(str2));
        }

        /**
         * Two arrays match when they are the same reference, or have equal length and pairwise
         * equal strings; a null array equals only null, so null and an empty array differ.
         */
        public static boolean equalsStringArray(String[] arr1, String[] arr2) {
            if (arr1 == arr2) {
                return true;
            }
            if (arr1 == null || arr2 == null || arr1.length != arr2.length) {
                return false;
            }
            for (int i = 0; i < arr1.length; i++) {
                if (!equalsString(arr1[i], arr2[i])) {
                    return false;
                }
            }

            return true;
        }

        /**
         * 弱引用ImageLoaderListener，防止内存泄露。
         */
        static final class WeakImageLoadListener implements ImageLoader.ImageLoadListener {
            /**
             * The weak reference lets the impl be collected while a load is pending; each callback
             * then gets null and returns.
             */
            private WeakReference<AsyncImageableImpl> implRef;

            private WeakImageLoadListener(AsyncImageableImpl impl) {
                // Asserts that the impl is non-null before wrapping it.
                AssertUtil.assertTrue(impl != null);
                this.implRef = new WeakReference<AsyncImageableImpl>(impl);
            }

            private AsyncImageableImpl getOwner() {
                return implRef.get();
            }

            @Override
            public final void onStart(String url, ImageLoader.Options options) {
                AsyncImageableImpl owner = implRef.get();
                // A callback for a request whose url or fallbacks no longer match the remembered
                // pair is ignored, so a reassigned view does not react to an older request.
                if (owner == null || owner.isUrlChanged(url, options != null ? options.fallbackUrls : null)) {
                    return;
                }
                owner.showLoadingImage();
                owner.clearUrl();
                owner.notifyCancel();
            }

            @Override
            public final void onProgress(String url, float progress, ImageLoader.Options options) {
                AsyncImageableImpl owner = implRef.get();
                if (owner == null || owner.isUrlChanged(url, options != null ? options.fallbackUrls : null)) {
                    return;
                }
                owner.notifyProgress();
            }

            @Override
            public final void onLoaded(String url, Drawable drawable, ImageLoader.Options options) {
                AsyncImageableImpl owner = implRef.get();
                // Only the still-current request may replace the view's drawable and report
                // success.
                if (owner == null || owner.isUrlChanged(url, options != null ? options.fallbackUrls : null)) {
                    return;
                }
                owner.setDrawableImage(drawable);
                owner.notifySuccess();
            }

            @Override
            public final void onError(String url, ImageLoader.Options options) {
                AsyncImageableImpl owner = implRef.get();
                if (owner == null || owner.isUrlChanged(url, options != null ? options.fallbackUrls : null)) {
                    return;
                }
                // 清理当前url地址
                owner.clearUrl();
                owner.notifyCancel();
            }
        }
    }

  
    /**
     * Callbacks take no arguments; the impl calls each registered listener in turn, primary first.
     */
    public static interface AsyncImageListener {
    
        void onStart();


        void onSuccess();


        void onCancel();


        void onProgress();
    }

}
