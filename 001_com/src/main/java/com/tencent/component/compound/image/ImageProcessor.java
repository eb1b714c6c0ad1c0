/*
 * Replaces every non-null drawable with a fresh one from createDrawable, ignoring its content;
 * null stays null.
 */
package com.tencent.component.compound.image;

import android.graphics.drawable.Drawable;

public abstract class ImageProcessor {
    public abstract Drawable createDrawable();

    final Drawable process(Drawable paramDrawable) {
        return paramDrawable == null ? null : createDrawable();
    }
}
