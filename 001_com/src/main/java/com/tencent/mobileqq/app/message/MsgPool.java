/*
 * A single process-wide instance holds a concurrent map from conversation key to message list.
 * MsgProxy fills an entry when a read misses, and clearing the map forces fresh reads.
 */
package com.tencent.mobileqq.app.message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations' messages that the message proxy has read, by MsgProxy.makeKey. Each change
 * of the message store (QQMessageFacade) empties it, and a change made past the store removes the
 * conversation's entry, so that the next read sees it.
 */
public class MsgPool
{
    private static final MsgPool INSTANCE = new MsgPool();

    /**
     * The lists are held as given. Readers copy a list before handing it out.
     */
    private final Map<String, List> cache = new ConcurrentHashMap<String, List>();

    public static MsgPool getInstance()
    {
        return INSTANCE;
    }

    public Map<String, List> getCache()
    {
        return cache;
    }
}
