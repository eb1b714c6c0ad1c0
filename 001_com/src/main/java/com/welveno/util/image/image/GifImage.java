/*
 * Holds the decoded frames of an animated GIF, each a bitmap with its delay, and treats them as
 * one Image. getSize sums the live bitmap sizes. recycle frees every frame bitmap and empties the
 * list. The recycled flag makes any later recycle call do nothing.
 */
package com.welveno.util.image.image;

import android.graphics.Bitmap;

import com.tencent.component.util.AssertUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GifImage extends Image
{
    /**
     * Frames keep the order in which addFrame received them.
     */
    private ArrayList<Frame> frames = new ArrayList();
    private int frameCount = 0;
    private boolean recycled = false;

    public final int getSize()
    {
        int i = 0;
        Iterator iterator = this.frames.iterator();
        while (iterator.hasNext())
        {
            Frame frame = (Frame) iterator.next();
            Bitmap bitmap;
            if (frame == null)
                bitmap = null;
            else
                bitmap = frame.bitmap;
            // Null frames and recycled bitmaps add 0; for example, three 100×50 ARGB_8888 frames
            // sum to 60000.
            int k = (bitmap == null) || (bitmap.isRecycled()) ? 0
                    : bitmap.getRowBytes() * bitmap.getHeight();
            i += k;
        }
        return i;
    }

    public final void recycle()
    {
        if (this.recycled)
            return;
        Iterator iterator = this.frames.iterator();
        while (iterator.hasNext())
            recycle((Frame) iterator.next());
        // Clearing after recycling leaves getSize at 0 and getFrames empty for any later caller.
        this.frames.clear();
        this.recycled = true;
    }

    public final boolean isRecycled()
    {
        return this.recycled;
    }

    public final void addFrame(Frame frame)
    {
        // Null frames are skipped, so they are neither stored nor counted.
        if (frame != null)
        {
            this.frames.add(frame);
            this.frameCount = (1 + this.frameCount);
        }
    }

    private int getFrameCount()
    {
        return this.frameCount;
    }

    public final List<Frame> getFrames()
    {
        // Returns the live list rather than a copy, so changes made through it alter this image.
        return this.frames;
    }

    private static void recycle(Frame frame)
    {
        Bitmap bitmap;
        if (frame == null)
            bitmap = null;
        else
            bitmap = frame.bitmap;
        if ((bitmap != null) && (!bitmap.isRecycled()))
            bitmap.recycle();
    }

    private static int size(Frame frame)
    {
        Bitmap bitmap;
        if (frame == null)
            bitmap = null;
        else
            bitmap = frame.bitmap;
        return (bitmap == null) || (bitmap.isRecycled()) ? 0
                : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static class Frame
    {
        public final Bitmap bitmap;
        public final int delay;

        public Frame(Bitmap bitmap, int delay)
        {
            AssertUtil.assertTrue(bitmap != null);
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }
}
