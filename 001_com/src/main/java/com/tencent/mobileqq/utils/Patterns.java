/*
 * Reuses the platform's web address pattern for finding links.
 */
package com.tencent.mobileqq.utils;

import java.util.regex.Pattern;

/** The patterns chat text is searched with for links. */
public class Patterns
{
    public static final Pattern WEB_URL = android.util.Patterns.WEB_URL;
}
