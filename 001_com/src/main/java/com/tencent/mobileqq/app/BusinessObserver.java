/*
 * Callback for the results that handlers publish with notifyUI.
 */
package com.tencent.mobileqq.app;

/**
 * Receives the results a business handler sends with notifyUI.
 */
public interface BusinessObserver
{
    void onUpdate(int type, boolean isSuccess, Object data);
}
