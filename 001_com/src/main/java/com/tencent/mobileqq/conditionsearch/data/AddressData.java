/*
 * Holds the top level of the parsed region tree, keyed by code in read order, plus a placeholder
 * place for levels with nothing to choose from.
 */
package com.tencent.mobileqq.conditionsearch.data;

import java.util.LinkedHashMap;

/**
 * The region table: its countries by code.
 */
public class AddressData
{
    public LinkedHashMap<String, BaseAddress> countries = new LinkedHashMap<String, BaseAddress>();

    /** The entry of a level that has no places to choose from: code "0", no name. */
    public static class NO_LIMIT_ADDRESS extends BaseAddress
    {
        /** @param level the level it stands at (2 city, 3 district) */
        public NO_LIMIT_ADDRESS(int level)
        {
            // Every placeholder has code "0" and an empty name, whatever its level.
            super("0", "");
        }
    }
}
