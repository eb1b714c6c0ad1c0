/*
 * Answers whether a notice waits for the account; hasNotice always returns false, so no hint is
 * ever shown for one.
 */
package com.tencent.mobileqq.app;

/**
 * The notices that wait for the signed-in account; the settings tab shows a hint while one does.
 * No service of this client sends notices, so none ever waits.
 */
public class NoticeManager
{
    public boolean hasNotice()
    {
        return false;
    }
}
