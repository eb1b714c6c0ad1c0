/*
 * Decodes one ImageEntry into a BitmapImage as a thread-pool job. run first returns a cached Image
 * from the callback if there is one. It then tries bytes the callback holds for the entry, and
 * only then decodes the file at the entry's sample size. A file decode is turned upright from its
 * EXIF orientation. When subsampled, it is also re-encoded and handed to callback.cacheBytes so
 * that a later request can take the byte path. Cancellation is checked between the costly steps
 * and yields an empty result.
 */
package com.welveno.util.image.request;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;

import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.ImageResult;
import com.welveno.util.image.image.BitmapImage;
import com.welveno.util.image.image.Image;
import com.tencent.component.cache.common.BytesBufferPool;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.BitmapUtils;
import com.tencent.component.util.DecodeUtils;
import com.tencent.component.util.PlatformUtil;

public final class BitmapRequest extends ImageRequest
{
    public BitmapRequest(ImageEntry imageEntry, ImageRequest.Callback callback, Bitmap.Config config)
    {
        super(imageEntry, callback, config);
    }

    @Override
    public final ImageResult run(ThreadPool.JobContext jobContext)
    {
        ImageResult imageResult = new ImageResult();
        if (jobContext.isCancelled())
            return imageResult;
        ImageEntry imageEntry = this.entry;
        ImageRequest.Callback callback = this.callback;
        Image image = callback.getCachedImage(imageEntry);
        if (image != null)
        {
            imageResult.setImage(image);
            return imageResult;
        }
        jobContext.setMode(1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The same options object serves both decodes. inSampleSize is set only after the byte
        // attempt, so cached bytes, which are already scaled, decode without further subsampling.
        options.inPreferredConfig = this.config;
        // first try the bytes cached for this entry, then fall back to the file
        BytesBufferPool.BytesBuffer buffer = callback.obtainBuffer();
        try
        {
            boolean read = callback.readBytes(imageEntry, buffer);
            if (jobContext.isCancelled())
                return imageResult;
            if (read)
            {
                Bitmap cachedBitmap = DecodeUtils.decode(jobContext, buffer.data, buffer.offset, buffer.length, options);
                if (cachedBitmap != null)
                {
                    imageResult.setImage(new BitmapImage(cachedBitmap));
                    return imageResult;
                }
            }
        }
        catch (Throwable error)
        {
            // A failure here is recorded but does not end the request; control falls through to
            // decoding the file.
            imageResult.setError((Throwable)error);
            callback.onError((Throwable) error);
        }
        finally
        {
            // The buffer goes back to the callback on every exit from the try, including the early
            // returns above.
            callback.releaseBuffer(buffer);
        }
        String path = imageEntry.path;
        options.inSampleSize = imageEntry.sampleSize;
        Object bitmap = null;
        try
        {
            bitmap = DecodeUtils.decode(jobContext, path, options);
        }
        catch (Throwable error)
        {
            imageResult.setError(error);
            callback.onError(error);
        }
        if (bitmap != null)
        {
            if (!jobContext.isCancelled())
            {
                Bitmap rotated = applyExifOrientation((Bitmap)bitmap, path);
                // Only subsampled results are re-encoded and cached; at sample size 1 every
                // request decodes the file again.
                if (imageEntry.sampleSize > 1)
                {
                    byte[] bytes = BitmapUtils.compressToBytes(rotated);
                    if (jobContext.isCancelled())
                    {
                        rotated.recycle();
                        // A job cancelled during compression frees its bitmap and returns an empty
                        // result, so the bytes are never cached.
                        return imageResult;
                    } else {
                    	callback.cacheBytes(imageEntry, (byte[])bytes);
                    }
                }
                imageResult.setImage(new BitmapImage(rotated));
            } else {
            	((Bitmap)bitmap).recycle();
            }
        }
        return imageResult;
    }

    @SuppressLint({"InlinedApi"})
    private Bitmap applyExifOrientation(Bitmap bitmap, String path)
    {
    	int i = 0;
        // Rotation is attempted only with a non-null bitmap and path and a PlatformUtil.version()
        // of at least 5. An EXIF header that cannot be read leaves the bitmap as it is.
        if ((bitmap != null) && (path != null) && (PlatformUtil.version() >= 5))
        {
            ExifInterface exif;
            try
            {
            	exif = new ExifInterface(path);
            }
            catch (Throwable e)
            {
            	 e.printStackTrace();
            	 exif = null;
            }
            if (exif != null)
            {
                i = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                switch (i)
                {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    i = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    i = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    i = 270;
                    break;
                // Any other orientation value, including flips and a missing tag, maps to 0, and
                // rotateBitmap then returns the bitmap untouched.
                default:
                	i = 0;
                    break;
                }
                bitmap = rotateBitmap(bitmap, i);
            }
        }
        return bitmap;
    }

    /**
     * Draws the bitmap turned by degrees onto a new bitmap of this.config and recycles the source.
     * If the new bitmap cannot be created, it returns the source unchanged.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degrees)
    {
        degrees %= 360;
        if (degrees == 0)
            return bitmap;
        // a quarter turn swaps width and height
        boolean swapSides = ((degrees > 45) && (degrees < 135)) || ((degrees > 225) && (degrees < 315));
            int width;
            if (!swapSides)
                width = bitmap.getWidth();
            else
                width = bitmap.getHeight();
            int height;
            if (!swapSides)
                height = bitmap.getHeight();
            else
                height = bitmap.getWidth();
            Bitmap rotated = null;
            try
            {
                rotated = Bitmap.createBitmap(width, height, this.config);
            }
            catch (Throwable e)
            {
            }
            if ((rotated == null) || (rotated == bitmap))
                return bitmap;
            Canvas canvas = new Canvas(rotated);
            // The offsets centre the source in the target before rotating about the source's
            // centre. For example, 400×300 turned 90 gives a 300×400 target with dx -50 and dy 50,
            // and the centre (200,150) lands at (150,200), the target's centre.
            int dx = (width - bitmap.getWidth()) / 2;
            int dy = (height - bitmap.getHeight()) / 2;
            if ((dx != 0) || (dy != 0))
                canvas.translate(dx, dy);
            canvas.rotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            bitmap.recycle();
            return rotated;
    }
}
