/*
 * Reads the installed version name and compares dotted version strings by number. hasNewVersion
 * parses both strings into int arrays and compares them part by part, padding the shorter one with
 * zeros. parse returns null for empty or non-numeric text, and such a null decides the result
 * before any comparison.
 */
package com.tencent.hrtx.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed client's version and the comparison with the latest version the back end names.
 * A version is numbers separated by dots, such as "1.5.2".
 */
public class VersionUtility {

    /**
     * The version name of the installed package, or "" when it can't be read.
     */
    public static String getCurrentVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null, and "" spares callers a null check. In hasNewVersion it
            // makes any readable latest version count as newer.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the latest version is later than the current one, comparing number by number; a
     * missing number counts as 0, so "1.2" and "1.2.0" are the same version. An empty or
     * unreadable latest version is never newer.
     */
    public static boolean hasNewVersion(String latest, String current) {
        int[] latestParts = parse(latest);
        int[] currentParts = parse(current);
        if (latestParts == null) {
            return false;
        }
        // An unreadable current version, such as the "" from getCurrentVersion, is older than any
        // readable latest version.
        if (currentParts == null) {
            return true;
        }
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            int a = i < latestParts.length ? latestParts[i] : 0;
            int b = i < currentParts.length ? currentParts[i] : 0;
            if (a != b) {
                // The first differing part decides: "1.10" against "1.9" compares 10 with 9 and is
                // newer, which a string comparison would get wrong.
                return a > b;
            }
        }
        // Reached only when every part, zero-padded, is equal.
        return false;
    }

    /**
     * The numbers of a version, or null when it is empty or not numbers separated by dots.
     */
    private static int[] parse(String version) {
        if (version == null || version.trim().length() == 0) {
            return null;
        }
        // split drops trailing empty parts, so "1.2." parses as [1, 2]; an inner empty part, as in
        // "1..2", fails parseInt and gives null.
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }
}
