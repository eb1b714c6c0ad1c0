/*
 * Adds nothing to ViewFlipper but the constructor used by layout inflation; which child shows is
 * set through the inherited methods.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The flipper of the emoticon panels: one page per tab, the shown one chosen by the tab bar.
 */
public class QqViewFlipper extends ViewFlipper
{
    public QqViewFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
