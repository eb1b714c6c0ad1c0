/*
 * Extends the Android gallery with two queries about the selected child view: whether it still
 * sits off the centre of the padded area, and where the first image inside it actually paints its
 * picture.
 */
package com.tencent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

/**
 * The Android gallery, as the program's AdapterView, telling whether it is still moving and where
 * the selected image is.
 */
public class Gallery extends android.widget.Gallery implements AdapterView<SpinnerAdapter>
{
    public Gallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** True while the selected item is not yet settled in the middle of the gallery. */
    public boolean isScrolling()
    {
        View selected = getSelectedView();
        // Centre of the area inside the padding. For example, width 500 with padding 10 and 10
        // gives 480 / 2 + 10 = 250; a selected view at left 200 and width 100 also has its centre
        // at 250, so isScrolling returns false. With nothing selected it also returns false.
        int middle = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        return selected != null && selected.getLeft() + selected.getWidth() / 2 != middle;
    }

    public int getSelectedPosition()
    {
        return getSelectedItemPosition();
    }

    /**
     * Where the picture of the selected item is drawn, in the item's coordinates: the first image
     * in the item, as far as its picture reaches; the whole item when it has no picture.
     */
    public Rect getSelectedImageRect()
    {
        View selected = getSelectedView();
        Rect rect = new Rect();
        if (selected == null) {
            // With nothing selected the result is an empty rect at the origin.
            return rect;
        }
        rect.set(0, 0, selected.getWidth(), selected.getHeight());
        ImageView image = findImage(selected);
        if (image != null && image.getDrawable() != null) {
            RectF picture = new RectF(image.getDrawable().getBounds());
            // The drawable's bounds go through the image matrix, so the rect covers the area the
            // scaling gives the picture inside the image view.
            image.getImageMatrix().mapRect(picture);
            float left = image.getPaddingLeft(), top = image.getPaddingTop();
            // Adds up each view's offset within its parent, from the image up to the selected
            // view. findImage only returns the selected view or one of its descendants, so the
            // walk always reaches it.
            for (View v = image; v != selected; v = (View) v.getParent()) {
                left += v.getLeft();
                top += v.getTop();
            }
            picture.offset(left, top);
            picture.round(rect);
        }
        return rect;
    }

    /**
     * Depth-first search in child order, checking the view itself first; the first ImageView found
     * is the one returned.
     */
    private static ImageView findImage(View view)
    {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView image = findImage(group.getChildAt(i));
                if (image != null) {
                    return image;
                }
            }
        }
        return null;
    }
}
