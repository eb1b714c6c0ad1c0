/*
 * Its methods take no arguments, so an implementation cannot tell which animation called it.
 */
package com.tencent.av.utils;

/**
 * Told when a QQFrameByFrameAnimation starts and when it stops.
 */
public interface QQAnimationListener
{
    void onAnimationStart();

    void onAnimationStop();
}
