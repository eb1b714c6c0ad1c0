/*
 * Only the inflation constructor, passing both arguments on; everything else is plain CheckBox
 * behaviour.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The check box of the settings lists. */
public class MyCheckBox extends CheckBox
{
    public MyCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
