/*
 * Shows the default image at once, then decodes the file on the shared thread pool and posts the
 * result back to the view's thread. The path field records the latest request. A result is applied
 * only if its path still matches, so a view given a newer file never shows the older picture.
 */
package com.welveno.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.component.thread.ThreadPool;
import com.welveno.util.file.FileUtil;

/**
 * An ImageView that shows a picture file, decoded in the background at about the clip size; the
 * default image shows until it is ready, and a view given another file meanwhile shows that one.
 */
public class AsyncImageView extends ImageView
{
    private int defaultImage;
    private int clipWidth;
    private int clipHeight;
    private String path;

    public AsyncImageView(Context context)
    {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDefaultImage(int resId)
    {
        defaultImage = resId;
    }

    public void setAsyncClipSize(int width, int height)
    {
        clipWidth = width;
        clipHeight = height;
    }

    public void setAsyncImage(final String path)
    {
        // Recorded before the job runs, so a later call replaces it and the older result is
        // dropped.
        this.path = path;
        setImageResource(defaultImage);
        ThreadPool.getInstance().submit(new ThreadPool.Job<Object>()
        {
            @Override
            public Object run(ThreadPool.JobContext jc)
            {
                // The clip size is read at decode time on the pool thread; a zero width or height
                // decodes at full size.
                final Bitmap bitmap = FileUtil.decodeBitmap(path, clipWidth, clipHeight);
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null bitmap leaves the default image in place.
                        if (bitmap != null && path.equals(AsyncImageView.this.path))
                        {
                            setImageBitmap(bitmap);
                        }
                    }
                });
                return null;
            }
        });
    }
}
