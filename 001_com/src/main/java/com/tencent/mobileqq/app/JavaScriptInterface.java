package com.tencent.mobileqq.app;

/**
 * Marks an object whose methods a screen's web page may call from its script.
 */
public interface JavaScriptInterface
{
}
