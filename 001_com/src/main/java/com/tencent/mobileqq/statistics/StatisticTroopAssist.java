/*
 * Counts live in a static in-memory map guarded by the class lock; init loads them from
 * preferences and store writes them back. A count made before init is lost when init clears the
 * map, and one made after the last store is lost at exit.
 */
package com.tencent.mobileqq.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The troop assistant's usage counts by name, kept in the "troop_assist_statistic" preferences
 * between runs. Nothing is sent anywhere.
 */
public class StatisticTroopAssist
{
    private static final String PREFERENCES = "troop_assist_statistic";
    private static final HashMap<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * Reads the stored counts.
     */
    public static synchronized void init(Context context)
    {
        counts.clear();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREFERENCES, 0).getAll().entrySet())
        {
            // Only Integer entries are taken; values of other types in the file are skipped and
            // then dropped at the next store.
            if (entry.getValue() instanceof Integer)
            {
                counts.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
    }

    /**
     * Writes the counts as they are now.
     */
    public static synchronized void store(Context context)
    {
        // The file is cleared first so that names no longer in the map vanish from it; a store
        // right after reset leaves the file empty.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, 0).edit().clear();
        for (Map.Entry<String, Integer> entry : counts.entrySet())
        {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * Counts a tap on a troop's message setting in the chat settings.
     */
    public static synchronized void addClickroopMsgSettingCount2()
    {
        Integer count = counts.get("click_troop_msg_setting");
        // A name not yet counted starts at 1.
        counts.put("click_troop_msg_setting", count == null ? 1 : count + 1);
    }

    /**
     * Zeroes the counts once they were reported; the stored ones stay until the next store.
     */
    public static synchronized void reset()
    {
        counts.clear();
    }
}
