/*
 * Turns over-scroll on in the constructor. It replaces the vertical over-scroll limit the
 * framework passes in with a fixed 60dp, converted to pixels through the display density.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that can be pulled past its ends and springs back (the page preview of quick
 * replies); callers may switch the over-scroll off.
 */
public class BounceScrollView extends ScrollView
{
    private static final int MAX_OVERSCROLL_DP = 60;

    public BounceScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        // OVER_SCROLL_NEVER gives a limit of 0, so the view stops at its ends; at density 2 the
        // limit is 120 px. The horizontal limit is passed on unchanged.
        int bounce = getOverScrollMode() == OVER_SCROLL_NEVER ? 0
                : (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                bounce, isTouchEvent);
    }
}
