/*
 * Takes an attribute map once, at construction, and keeps a converted copy, so later changes to
 * the caller's map are not seen; type and mode are fixed. The getter pairs getMode/getFilterType,
 * getValueMap/getAttributes and getValue/get each return the same data.
 */
package com.tencent.mobileqq.skin;

import java.util.HashMap;
import java.util.Map;

/**
 * One item of a skin description: the name of the view element it skins, its attributes, the
 * skin type (0 colour filter, 1 picture from the skin's assets, 2 plain colour) and the filter
 * mode (20 a colour matrix, otherwise a PorterDuff.Mode ordinal). An attribute value that reads
 * as a number ("0xFF1E6FB8", "#FF1E6FB8", "12") is kept as an Integer colour; any other value (a
 * picture name, a matrix "1-0-...", a "layer_..." or state list setting) as its String.
 */
public class skinSrcInfo
{
    private final HashMap<String, Object> values = new HashMap<String, Object>();
    private final int type;
    private final int mode;

    public skinSrcInfo(String name, Map<String, Object> attributes, int type, int mode)
    {
        this.type = type;
        this.mode = mode;
        for (Map.Entry<String, Object> entry : attributes.entrySet())
        {
            Object value = entry.getValue();
            try
            {
                // Long.decode accepts decimal, 0x or # hex, and a leading sign. The cast keeps the
                // low 32 bits, so an opaque colour above Integer.MAX_VALUE becomes the negative
                // int that is its ARGB value. A null value turns into the text null, fails to
                // parse and stays null.
                value = (int) Long.decode(String.valueOf(value).trim()).longValue();
            }
            catch (NumberFormatException e)
            {
                // not a number: kept as written
            }
            values.put(entry.getKey(), value);
        }
    }

    public int getType()
    {
        return type;
    }

    public int getMode()
    {
        return mode;
    }

    public int getFilterType()
    {
        return mode;
    }

    /**
     * Returns the live map, not a copy: changes made through it change this item.
     */
    public HashMap<String, Object> getValueMap()
    {
        return values;
    }

    public HashMap<String, Object> getAttributes()
    {
        return values;
    }

    public Object getValue(String key)
    {
        return values.get(key);
    }

    public Object get(String key)
    {
        return values.get(key);
    }
}
