/*
 * A PopupWindow built straight from its content view and size, with no behaviour of its own added.
 */
package com.tencent.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The bubble that holds a context menu over a chat item; BubblePopupWindow.OnDismissListener is
 * the popup's dismiss listener.
 */
public class BubblePopupWindow extends PopupWindow
{
    public BubblePopupWindow(View contentView, int width, int height)
    {
        super(contentView, width, height);
    }
}
