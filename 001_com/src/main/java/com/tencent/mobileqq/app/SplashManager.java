/*
 * load has an empty body, so calling it at any time, any number of times, does nothing.
 */
package com.tencent.mobileqq.app;

/**
 * The pictures the back end offers for the start screen. It offers none, so the start screen
 * keeps its own and there is nothing to load; the start-up step that loads them waits its time.
 */
public class SplashManager
{
    public void load()
    {
    }
}
