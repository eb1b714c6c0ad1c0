/*
 * A node of the region tree: a code, a name and its children in a code-keyed map kept in insertion
 * order. The child list is a copy, and the column count is the tree's depth below this node.
 */
package com.tencent.mobileqq.conditionsearch.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A place of the region table (a country, province, city or district) with its code, its name and
 * the places in it, by code in the table's order.
 */
public class BaseAddress
{
    public String code;
    public String name;
    public LinkedHashMap<String, BaseAddress> addressMap = new LinkedHashMap<String, BaseAddress>();

    public BaseAddress(String code, String name)
    {
        this.code = code;
        this.name = name;
    }

    /** The places in this one, in order. */
    public ArrayList<BaseAddress> getChildren()
    {
        // A copy, so adding to or removing from it does not change the map.
        return new ArrayList<BaseAddress>(addressMap.values());
    }

    /** How many levels of places lie in this one (a country's provinces, cities, districts: 3). */
    public int getColumnCount()
    {
        int levels = 0;
        for (BaseAddress child : addressMap.values())
        {
            // The depth of the deepest branch: a leaf gives 0, a city with districts gives 1, and
            // a province above those cities gives 2.
            levels = Math.max(levels, 1 + child.getColumnCount());
        }
        return levels;
    }
}
