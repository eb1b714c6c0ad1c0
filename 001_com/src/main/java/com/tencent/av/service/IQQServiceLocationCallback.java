/*
 * The location service's callback contract: one method reports whether the region table was copied
 * and under which file name, the other gives the device's location or reports failure.
 */
package com.tencent.av.service;

/**
 * Hears the answers of the service that the location features ask: the region table's file, and
 * the device's location.
 */
public interface IQQServiceLocationCallback
{
    /** @param resultCode 0 when the table is in the named file in the application's files */
    void onAddressConfigResult(int resultCode, String configFileName);

    void onLocationResult(boolean success, LBSInfo info);

    /** The callback that the asking side implements. */
    abstract class Stub implements IQQServiceLocationCallback
    {
    }
}
