package com.tencent.mobileqq.util;

import android.graphics.drawable.Drawable;

/**
 * Makes the drawable that an ImageWorker loads under a key. It runs on the worker's thread.
 */
public interface ImageCreator
{
    /**
     * @return the drawable, or null when there is none; the view then keeps its placeholder
     */
    Drawable createDrawable();
}
