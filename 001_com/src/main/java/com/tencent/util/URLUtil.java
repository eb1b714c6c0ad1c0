/*
 * Splits the part of a URL after its '?' into a map of decoded names and values. It also reads
 * single values from such a map, falling back to a default when a value is missing or not a
 * number.
 */
package com.tencent.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The arguments of a url's query.
 */
public class URLUtil
{
    /**
     * The decoded arguments after the url's '?'; an argument without '=' has an empty value.
     */
    public static Map<String, String> getArgumentsFromURL(String url)
    {
        Map<String, String> arguments = new HashMap<String, String>();
        int start = url.indexOf('?');
        if (start < 0)
        {
            return arguments;
        }
        // Arguments are split on '&' only, so "?a=1&b" gives {a=1, b=""}. For a repeated name the
        // later put wins.
        for (String argument : url.substring(start + 1).split("&"))
        {
            // Only the first '=' divides the name from the value, so "a=b=c" maps a to "b=c".
            // URLDecoder also turns '+' into a space.
            int equals = argument.indexOf('=');
            try
            {
                arguments.put(URLDecoder.decode(equals < 0 ? argument : argument.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(argument.substring(equals + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                // Every Java platform must support UTF-8, so this rethrow is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return arguments;
    }

    public static String getString(Map<String, String> arguments, String name)
    {
        return arguments.get(name);
    }

    public static String getString(Map<String, String> arguments, String name, String defaultValue)
    {
        String value = arguments.get(name);
        return value == null ? defaultValue : value;
    }

    /**
     * The argument as a number; the default when it is missing or no number.
     */
    public static int getInt(Map<String, String> arguments, String name, int defaultValue)
    {
        try
        {
            // Integer.parseInt throws NumberFormatException for null too, so a missing argument
            // also gives the default. "12" gives 12; "1.5" or "x" gives the default.
            return Integer.parseInt(arguments.get(name));
        } catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
