/*
 * Wraps decoded images behind one interface for measuring and releasing their memory. BitmapImage
 * holds a single Bitmap, and GifImage holds a list of frames, each a Bitmap paired with a
 * duration. Sizes are computed on demand as each bitmap's row bytes times its height, and a
 * recycled bitmap counts as zero. ImageCache reads getByteSize once when it stores an image, so
 * that stored figure is not updated later.
 */
package com.tencent.component.cache.image;

import android.graphics.Bitmap;

import com.tencent.component.util.AssertUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Image {
    public int byteSize;
    public int refCount;
    public int flags;

    Image() {
    }

    public abstract int getByteSize();

    public abstract boolean isRecycled();

    /**
     * Releases the pixel memory; both implementations here tolerate repeated calls.
     */
    public abstract void recycle3();

    public static class BitmapImage extends Image {
        private final Bitmap bitmap;
        private int cachedSize;

        public BitmapImage(Bitmap paramBitmap) {
            AssertUtil.assertTrue(paramBitmap != null);
            this.bitmap = paramBitmap;
        }

        /**
         * Example: rowBytes 400 and height 50 give 20000 bytes; a recycled bitmap reports 0
         * without reading its dimensions.
         */
        public final int getByteSize() {
            Bitmap localBitmap = this.bitmap;
            int j;
            if (localBitmap.isRecycled()) {
                j = 0;
            } else {
                int i = localBitmap.getRowBytes();
                j = i * localBitmap.getHeight();
            }
            return j;
        }

        public final void recycle3() {
            Bitmap localBitmap = this.bitmap;
            // Bitmaps that are already recycled are skipped, so a second call does nothing.
            if (!localBitmap.isRecycled()) {
                localBitmap.recycle();
            }
        }

        public final boolean isRecycled() {
            return this.bitmap.isRecycled();
        }

        public final Bitmap getBitmap() {
            return this.bitmap;
        }


        private int getCachedSize() {
            return this.cachedSize;
        }

        private void setCachedSize(int paramInt) {
            this.cachedSize = paramInt;
        }
    }

    public static class GifImage extends Image {
        /**
         * Frames in insertion order; null frames can only enter through the list returned by
         * getFrames.
         */
        private ArrayList<Frame> frames;
        private boolean recycled;

        public GifImage() {
            this.frames = new ArrayList();
            this.recycled = false;
        }

        /**
         * Sums the frames: a null frame, or a frame whose bitmap is recycled, adds 0, so two live
         * 20000-byte frames give 40000. After recycle3 clears the list, the sum is 0.
         */
        public final int getByteSize() {
            int i = 0;
            Iterator localIterator = this.frames.iterator();
            while (localIterator.hasNext()) {
                Frame localFrame = (Frame) localIterator.next();
                Bitmap localBitmap1;
                if (localFrame == null) {
                    localBitmap1 = null;
                } else {
                    localBitmap1 = localFrame.bitmap;
                }
                Bitmap localBitmap2 = localBitmap1;
                int j;
                if ((localBitmap2 != null) && (!localBitmap2.isRecycled())) {
                    int k = localBitmap2.getRowBytes();
                    j = k * localBitmap2.getHeight();
                } else {
                    j = 0;
                }
                i += j;
            }
            return i;
        }

        public final void recycle3() {
            Bitmap localBitmap;
            // The flag makes the release run once per instance; clearing the list afterwards drops
            // the references to the recycled frame bitmaps.
            if (!this.recycled) {
                Iterator localIterator = this.frames.iterator();
                while (localIterator.hasNext()) {
                    Frame localFrame = (Frame) localIterator.next();
                    if (localFrame == null) {
                        localBitmap = null;
                    } else {
                        localBitmap = localFrame.bitmap;
                    }
                    Bitmap localBitmap1 = localBitmap;
                    if ((localBitmap1 != null) && (!localBitmap1.isRecycled())) {
                        localBitmap1.recycle();
                    }
                }
                this.frames.clear();
                this.recycled = true;
            }
        }

        /**
         * Reports only the flag set by recycle3, so recycling frame bitmaps directly leaves this
         * false.
         */
        public final boolean isRecycled() {
            return this.recycled;
        }

        /**
         * Null frames are dropped here.
         */
        public final void addFrame(Frame frame) {
            if (frame != null) {
                this.frames.add(frame);
            }
        }

        /**
         * Returns the live list, not a copy: frames added through it skip the null check but still
         * count in getByteSize and are released by recycle3.
         */
        public final List<Frame> getFrames() {
            return this.frames;
        }

        /**
         * Same per-frame release as the loop in recycle3, applied to a single frame.
         */
        private static void recycle(Frame frame) {
            Bitmap localBitmap;
            if (frame == null) {
                localBitmap = null;
            } else {
                localBitmap = frame.bitmap;
            }
            if ((localBitmap != null) && (!localBitmap.isRecycled())) {
                localBitmap.recycle();
            }
        }

        /**
         * Same per-frame measure as the loop in getByteSize, applied to a single frame.
         */
        private static int size(Frame frame) {
            Bitmap localBitmap;
            if (frame == null) {
                localBitmap = null;
            } else {
                localBitmap = frame.bitmap;
            }
            int j;
            if ((localBitmap != null) && (!localBitmap.isRecycled())) {
                int k = localBitmap.getRowBytes();
                j = k * localBitmap.getHeight();
            } else {
                j = 0;
            }
            return j;
        }

        public static class Frame {
            public final Bitmap bitmap;

            public final int durationMs;

            public Frame(Bitmap paramBitmap, int paramInt) {
                AssertUtil.assertTrue(paramBitmap != null);
                this.bitmap = paramBitmap;
                this.durationMs = paramInt;
            }
        }
    }
}
