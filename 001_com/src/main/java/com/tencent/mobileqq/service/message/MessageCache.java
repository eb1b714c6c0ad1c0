/*
 * The per-instance maps record each troop's push type, pulled flag and sent-picture MD5s under a
 * lock on the instance. The server clock offset is static, so every instance in the process shares
 * it. Until setServerTime runs, the offset is 0 and getServerTime returns the device clock.
 */
package com.tencent.mobileqq.service.message;

import java.util.HashMap;

/**
 * The message state of one sign-in: how each troop's messages reach the client and whether they
 * were pulled yet; and the back end's clock, as the difference to this one.
 */
public class MessageCache
{
    /**
     * Server seconds minus device seconds. For example, if the server says 1000 when the device
     * reads 990, the offset is 10, and a later device reading of 995 gives 1005.
     */
    private static long serverTimeOffset;

    private final HashMap<String, Integer> troopPushTypes = new HashMap<String, Integer>();
    private final HashMap<String, Boolean> troopMsgPulled = new HashMap<String, Boolean>();
    /** The MD5 of each picture sent, by troop or discussion (MD5 of its uin) and message id. */
    private final HashMap<String, String> picMd5s = new HashMap<String, String>();

    /**
     * @param serverTime the back end's time in seconds
     */
    public static void setServerTime(long serverTime)
    {
        serverTimeOffset = serverTime - System.currentTimeMillis() / 1000L;
    }

    /**
     * The back end's time now, in seconds.
     */
    public static long getServerTime()
    {
        return System.currentTimeMillis() / 1000L + serverTimeOffset;
    }

    /**
     * The back end's time now, in seconds, as messages are stamped with it.
     */
    public static long getMessageCorrectTime()
    {
        return getServerTime();
    }

    /**
     * @param type 1 when the back end pushes the troop's messages
     */
    public synchronized void setTroopPushType(String troopUin, int type)
    {
        troopPushTypes.put(troopUin, type);
    }

    public synchronized void setTroopMsgPulled(String troopUin, boolean pulled)
    {
        troopMsgPulled.put(troopUin, pulled);
    }

    /**
     * @param key the MD5 of the troop's uin, "-" and the message's id
     */
    public synchronized void putGroupPicMd5(String key, String md5)
    {
        // The prefix keeps troop and discussion keys apart in the one map, so the same key can
        // hold a picture for each.
        picMd5s.put("troop" + key, md5);
    }

    public synchronized void putDiscussPicMd5(String key, String md5)
    {
        picMd5s.put("discussion" + key, md5);
    }
}
