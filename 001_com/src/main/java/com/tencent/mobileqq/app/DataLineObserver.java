/*
 * Does nothing on any update; subclasses override onUpdate and branch on type themselves.
 */
package com.tencent.mobileqq.app;

/**
 * Hears the data line handler: type is one of DataLineHandler's TYPE_ values.
 */
public class DataLineObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
    }
}
