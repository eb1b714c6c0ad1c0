/*
 * Base type for cached images: size in bytes, freeing, and freed state.
 */
package com.welveno.util.image.image;

public abstract class Image
{
    public abstract int getSize();

    public abstract void recycle();

    public abstract boolean isRecycled();
}
