/*
 * Pairs a fixed uin with a map of string attributes keyed by the constants it declares; isLogined
 * is worked out from that map, not stored.
 */
package com.tencent.qphone.base.remote;

import java.util.HashMap;

/**
 * An account that has signed in on this device, with the tickets of its last sign-in.
 */
public class SimpleAccount
{
    /**
     * Keys into attributes; any other string key works as well.
     */
    public static final String SKEY = "skey";
    public static final String VKEY = "vkey";
    public static final String STWXWEB = "stwxweb";
    public static final String NICK = "nick";

    private final String uin;
    private final HashMap<String, String> attributes = new HashMap<String, String>();

    public SimpleAccount(String uin)
    {
        this.uin = uin;
    }

    public String getUin()
    {
        return uin;
    }

    public String getAttribute(String key)
    {
        return attributes.get(key);
    }

    public void setAttribute(String key, String value)
    {
        attributes.put(key, value);
    }

    /**
     * Only whether SKEY maps to a value counts; setAttribute(SKEY, null) makes this false again.
     */
    public boolean isLogined()
    {
        return getAttribute(SKEY) != null;
    }
}
