package com.tencent.mobileqq.widget;

/**
 * What gives a list's rows the view that moves when a row is swiped; the lists here give none.
 */
public interface MotionViewSetter
{
}
