/*
 * Reads and writes a string set under one preferences key, copying stored sets in both directions.
 */
package com.tencent.mobileqq.activity.phone;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of strings kept under one key of the preferences; a copy is handed out, as the
 * preferences ask.
 */
public class SharedPreferencesHandler
{
    public static Set<String> getStringSet(SharedPreferences preferences, String key, Set<String> defaults)
    {
        Set<String> set = preferences.getStringSet(key, null);
        // A missing key returns the caller's defaults object itself, without copying it.
        return set == null ? defaults : new HashSet<String>(set);
    }

    public static void putStringSet(SharedPreferences.Editor editor, String key, Set<String> set)
    {
        // Because the set is copied here, later changes to the caller's set do not reach the
        // editor.
        editor.putStringSet(key, new HashSet<String>(set));
    }
}
