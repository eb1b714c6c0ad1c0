/*
 * TextView that always reports itself focused, so a marquee ellipsis keeps scrolling without real
 * focus.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    /**
     * TextView runs its marquee only while focused or selected; returning true satisfies that
     * check.
     */
    public boolean isFocused() {
        return true;
    }

    public MarqueeTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public MarqueeTextView(Context paramContext) {
        super(paramContext);
    }

    public MarqueeTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }
}
