package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * calc ImageView's WrapContent's height
 *
 */
public class MyImageView extends ImageView {
    public MyImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public MyImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public MyImageView(Context paramContext) {
        super(paramContext);
    }

    /**
     * Uses the full given width and derives the height from the drawable's
     * aspect ratio; without a drawable the default measuring applies.
     */
    protected void onMeasure(int paramInt1, int paramInt2) {
        Drawable d = getDrawable();
        if (d != null) {
            int width = MeasureSpec.getSize(paramInt1);
            // Height rounds up, so a drawable that is 100×33 shown at a width of 300 gets a height
            // of ceil(99.0) = 99. A drawable with zero intrinsic width divides by zero.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(paramInt1, paramInt2);
        }
    }
}
