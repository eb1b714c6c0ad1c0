/*
 * Implements BusinessObserver with an empty onReceive, so registering it changes nothing for any
 * result delivered.
 */
package com.tencent.mobileqq.observer;

import android.os.Bundle;

import mqq.observer.BusinessObserver;

/**
 * Hears the game center's unread counts. No game center serves this client, so none is told.
 */
public class GameCenterObserver implements BusinessObserver
{
    @Override
    public void onReceive(int type, boolean isSuccess, Bundle bundle)
    {
    }
}
