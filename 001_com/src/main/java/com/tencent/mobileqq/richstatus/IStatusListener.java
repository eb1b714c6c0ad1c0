/*
 * Callback handed the account's new rich status each time it is set.
 */
package com.tencent.mobileqq.richstatus;

/**
 * Hears the account's own rich status change.
 */
public interface IStatusListener
{
    void onStatusChanged(RichStatus status);
}
