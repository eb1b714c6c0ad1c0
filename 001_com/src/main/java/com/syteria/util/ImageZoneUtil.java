/*
 * Reads an integer "pt" or "kp" parameter from an image URL using precompiled patterns. It falls
 * back to the caller's default when the URL is null, the parameter is absent, or its digits don't
 * fit an int.
 */
package com.syteria.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * image url 相关工具类
 */
public class ImageZoneUtil {

    private static final char CHAR_EQUALS = '=';

    public static final Pattern PATTERN_IMAGE_URL_PT = compileParameterInt("pt");
    public static final Pattern PATTERN_IMAGE_URL_KP = compileParameterInt("kp");

    /** qzone album. */
    public static final int IMAGE_URL_PT_QZONE_ALBUM     = 0;

    /** weibo. */
    public static final int IMAGE_URL_PT_WEIBO           = 1;

    /** qq logo. */
    public static final int IMAGE_URL_PT_QQLOGO          = 2;

    /** CDN. */
    public static final int IMAGE_URL_PT_CDN             = 3;

    /** tencent domain. */
    public static final int IMAGE_URL_PT_TENCENT_DOMAIN  = 4;

    /** other domain. */
    public static final int IMAGE_URL_PT_OTHER_DOMAIN    = 5;

    public static final int IMAGE_URL_PT_WEIXIN          = 6;

    /** unknown. */
    public static final int IMAGE_URL_PT_UNKNOWN         = 100;

    /**
     * 从URL里获取图片的pt
     * @param imageUrl image url
     */
    public static final int getImageUrlParameterPt(String imageUrl, int defaultPt) {
        return getParameterInt(PATTERN_IMAGE_URL_PT, imageUrl, defaultPt);
    }

    /**
     * 从URL里获取图片的kp
     * @param imageUrl image url
     */
    public static final int getImageKPParameterPt(String imageUrl, int defaultPt) {
        return getParameterInt(PATTERN_IMAGE_URL_KP, imageUrl, defaultPt);
    }

    /**
     * 编译正则表达式
     *
     * @param fieldName field name
     * @return Pattern
     **/
    private static final Pattern compileParameterInt(String fieldName) {
        // The key must follow "#" or "&" and be followed by digits, so "a.jpg#pt=3" matches
        // "#pt=3", while a key right after "?" or with a non-digit value does not match.
        return Pattern.compile("(#|&)" + fieldName + "=(\\d+)");
    }

    /**
     * 获取整型参数值
     *
     * @param pattern
     * @param url
     * @param defaultValue default value
     */
    private static final int getParameterInt(Pattern pattern, String url, int defaultValue) {
        int value = defaultValue;
        if ((pattern == null) || (url == null)) { return value; }

        Matcher m = pattern.matcher(url);
        // Only the first match is used, so a repeated key keeps its earliest value.
        if (m.find()) {
            String kvStr = m.group();
            if (kvStr != null) {
                // group() is the whole match, such as "&kp=12"; the text after its first '=' is
                // "12".
                int index = kvStr.indexOf(CHAR_EQUALS);
                String intStr = null;
                if ((index >= 0) && (index < kvStr.length())) {
                    intStr = kvStr.substring(index + 1);
                }

                if (intStr != null) {
                    // Digits beyond int range, as in "pt=99999999999", throw NumberFormatException
                    // and yield the default.
                    try {
                        value = Integer.valueOf(intStr);
                    } catch (NumberFormatException e) {
                        value = defaultValue;
                    }
                }
            }
        }
        return value;
    }

}
