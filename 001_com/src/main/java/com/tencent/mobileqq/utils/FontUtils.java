/*
 * Sets a text appearance on the view, resolving the style through the view's own context.
 */
package com.tencent.mobileqq.utils;

import android.widget.TextView;

/** Gives a text view one of the program's font styles (size and colour). */
public class FontUtils
{
    public static void setFontStyle(TextView view, int styleId)
    {
        view.setTextAppearance(view.getContext(), styleId);
    }
}
