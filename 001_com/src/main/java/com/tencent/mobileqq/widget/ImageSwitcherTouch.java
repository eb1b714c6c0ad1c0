/*
 * Finds its picture by scanning its children for the first ImageViewTouche instead of holding a
 * reference, so the earliest such child in child order is always the current view.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The photo preview's frame of its zoomable picture: the ImageViewTouche it holds is its current
 * view, and a new bitmap shows there.
 */
public class ImageSwitcherTouch extends FrameLayout
{
    public ImageSwitcherTouch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Null when no child is an ImageViewTouche.
     */
    public View getCurrentView()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof ImageViewTouche)
            {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Needs an ImageViewTouche child; with none, the cast gets null and the call ends in
     * NullPointerException. The new bitmap drops the picture's zoom and pan.
     */
    public void setImageBitmap(Bitmap bitmap)
    {
        ((ImageViewTouche) getCurrentView()).setImageBitmap(bitmap);
    }
}
