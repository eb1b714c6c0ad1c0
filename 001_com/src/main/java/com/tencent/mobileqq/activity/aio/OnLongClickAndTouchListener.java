package com.tencent.mobileqq.activity.aio;

import android.view.View;

/**
 * Listens to a view's long clicks and to its touches, which tell where the finger went down.
 */
public interface OnLongClickAndTouchListener extends View.OnLongClickListener, View.OnTouchListener
{
}
