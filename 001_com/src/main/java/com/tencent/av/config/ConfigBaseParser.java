/*
 * Holds a configuration string and turns a comma-separated value into an int or string array.
 * getInt and getString return the first element of that array, or the caller's default when there
 * is none. A value equal to "unknown" in any letter case counts as absent.
 */
package com.tencent.av.config;

import android.text.TextUtils;

public class ConfigBaseParser {
	public static final String UNKNOWN = "unknown";
	
    protected String config;
    
	public ConfigBaseParser(String config) {
		super();
		this.config = config;
	}
	
	public int[] parseIntArray(String key) {
        int[] array = null;
        // no value lookup is performed, so the value is always absent
        String val = null;
        if (val != null && !val.equalsIgnoreCase(UNKNOWN)) {            
            String[] array2 = val.split(",");
            if (array2 != null) {
                int length = array2.length;
                array = new int[length];
                for (int i = 0; i < length; i++) {
                    try {
                        // Each entry is trimmed and parsed on its own; an unparsable entry becomes
                        // 0, so "5, x,7" gives {5, 0, 7}.
                        array[i] = Integer.parseInt(array2[i].trim());
                    } catch (Exception e) {
                        array[i] = 0;
                    }
                }
            }
        }
        return array;
	}
	
	public String[] parseStringArray(String key) {
		String[] array = null;

        // no value lookup is performed, so the value is always absent
        String val = null;
        if (val != null && !val.equalsIgnoreCase(UNKNOWN)) {
            // Only the whole value is trimmed, not each piece, so "a, b" yields "a" and " b".
            array = val.trim().split(",");
        }
        return array;
	}
	
	/**
	 * 支持一个key，后面带多个values的情况
	 * 如果没有，使用默认值defaultValue
	 * 
	 */
	public int getInt(String key, int defaultValue) {
		int ret = defaultValue;
		
		// A null or empty key skips the lookup and returns defaultValue.
		if (!TextUtils.isEmpty(key)) {
			int[] values = parseIntArray(key);
			if (values != null && values.length > 0) {
				ret = values[0];
			}
		}
		
		return ret;
	}
	
	/**
	 * 支持一个key，后面带多个values的情况
	 * 如果没有，使用默认值defaultValue
	 * 
	 */
	public String getString(String key, String defaultValue) {
		String ret = defaultValue;
		
		if (!TextUtils.isEmpty(key)) {
			String[] values = parseStringArray(key);
			if (values != null && values.length > 0) {
				ret = values[0];
			}
		}
		
		return ret;
	}
}
