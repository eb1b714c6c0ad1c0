/*
 * Holds what JumpParser reads from an app link: the host as the server name and each query
 * parameter by name, while the link's path is not kept. Only code in this package can build and
 * fill one.
 */
package com.tencent.mobileqq.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed jump link of the form scheme://server/action?name=value&...: the server part names
 * what handles it ("app" opens the screen named by the "cmp" attribute).
 */
public class JumpAction {
    private final String serverName;
    private final Map<String, String> attributes = new HashMap<String, String>();

    JumpAction(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    /** The value of the link's query parameter, null when it has none of that name. */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    void putAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
