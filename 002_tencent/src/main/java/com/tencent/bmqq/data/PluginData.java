/*
 * A persisted plugin entry keyed uniquely by appid, with its name, icon URL and plugin URL.
 */
package com.tencent.bmqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

public class PluginData extends Entity {
    @unique
    public long appid;
    public String iconUrl;
    public String name;
    public String pluginUrl;
}
