/*
 * Turns the general observer callback into one state hook: the type becomes the state, and the
 * flag and data are dropped.
 */
package com.tencent.mobileqq.config;

import com.tencent.mobileqq.app.BusinessObserver;

/**
 * Hears changes of the resource plugins, the plugin list and the about page's config, as the
 * state code the config gives (1 loaded, 5 changed). As an observer of the runtime it hears the
 * code as the update type.
 */
public abstract class ResourcePluginListener implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // The cast keeps only the low eight bits, so 5 stays 5 but 261 also becomes 5.
        onResourcePluginChanged((byte) type);
    }

    public abstract void onResourcePluginChanged(byte state);
}
