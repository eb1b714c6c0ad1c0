/*
 * Decodes an animated GIF file into a GifImage holding every frame, scaled down by the entry's
 * sample size. Cached images are returned as they are. Thumbnails, files larger than
 * MAX_GIF_FILE_LENGTH, decode failures and files with no frames are all handed to a BitmapRequest
 * for the same entry, which decodes a single still image instead.
 */
package com.welveno.util.image.request;

import android.graphics.Bitmap;

import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.ImageResult;
import com.welveno.util.image.image.GifImage;
import com.welveno.util.image.image.Image;
import com.tencent.component.thread.ThreadPool;
import com.tencent.component.util.GifDecoder;

import java.io.File;
import java.io.FileInputStream;

public final class GifRequest extends ImageRequest
{
    private static final int MEGABYTE = 1048576;
    /**
     * 10 × MEGABYTE, that is 10485760 bytes.
     */
    private static final long MAX_GIF_FILE_LENGTH = 10485760L;

    public GifRequest(ImageEntry imageEntry, ImageRequest.Callback callback, Bitmap.Config config)
    {
        super(imageEntry, callback, config);
    }

    private ImageResult decodeGif(ThreadPool.JobContext jobContext)
    {
        ImageResult imageResult = new ImageResult();
        if (jobContext.isCancelled())
            return imageResult;
        ImageEntry imageEntry = this.entry;
        ImageRequest.Callback callback = this.callback;
        GifImage gifImage = null;
        Image image = callback.getCachedImage(imageEntry);
        if (image != null)
        {
            imageResult.setImage(image);
            return imageResult;
        }
        if (imageEntry.thumbnail)
            return decodeAsBitmap(jobContext);
        // files that are too large are decoded as a single bitmap
        if (MAX_GIF_FILE_LENGTH > 0L && new File(imageEntry.path).length() > MAX_GIF_FILE_LENGTH)
            return decodeAsBitmap(jobContext);
        jobContext.setMode(1);
        // The sample size is used as a divisor for each frame's dimensions, not as a decoder
        // option.
        float scale = imageEntry.sampleSize;
        try
        {
            GifDecoder decoder = new GifDecoder();
            // A missing file passes the size check, because File.length returns 0 for it. It then
            // fails here with an exception that leads to the bitmap fallback.
            decoder.read(new FileInputStream(imageEntry.path));
            int frameCount = decoder.getFrameCount();
            if (frameCount > 0)
            {
            	gifImage = new GifImage();
                for (int index = 0; index < frameCount; index++)
                {
                    Bitmap frame = decoder.getFrame(index);
                    Object frameBitmap;
                    if (scale <= 1.0F)
                    {
                        frameBitmap = frame;
                    }
                    else
                    {
                        // Rounds to the nearest pixel: a 301×200 frame at scale 2 becomes 151×100.
                        int width = (int)((float)frame.getWidth() / scale + 0.5F);
                        int height = (int)((float)frame.getHeight() / scale + 0.5F);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(frame, width, height, false);
                        // When scaling yields no new bitmap, the original frame is kept; otherwise
                        // the unscaled frame is recycled at once.
                        if ((scaledBitmap == null) || (scaledBitmap == frame))
                        {
                            frameBitmap = frame;
                        }
                        else
                        {
                            frame.recycle();
                            frameBitmap = scaledBitmap;
                        }
                    }
                    int delay = decoder.getDelay(index);
                    gifImage.addFrame(new GifImage.Frame((Bitmap)frameBitmap, delay));
                }
            }
        }
        catch (Throwable error)
        {
        	// This error is not part of the result returned by the fallback, which builds its own
        	// ImageResult; onError still reports it.
        	imageResult.setError((Throwable) error);
            callback.onError((Throwable) error);
            gifImage = null;
        }
        if (gifImage == null)
            return decodeAsBitmap(jobContext);
        imageResult.setImage(gifImage);
        return imageResult;
    }

    private ImageResult decodeAsBitmap(ThreadPool.JobContext jobContext)
    {
        // Runs a BitmapRequest with the same entry, callback, config and job context, so it checks
        // cancellation and the cache again.
        return new BitmapRequest(this.entry, this.callback, this.config).run(jobContext);
    }

	@Override
	public final ImageResult run(ThreadPool.JobContext jobContext) {
		return decodeGif(jobContext);
	}
}
