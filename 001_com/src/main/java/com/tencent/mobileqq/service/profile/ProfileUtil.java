/*
 * Packs a birthday into one int and reads its parts back, mapping 0 to the 1990-01-01 default; it
 * also formats birthdays and tags as display text.
 */
package com.tencent.mobileqq.service.profile;

import java.util.List;

import QQService.TagInfo;

/**
 * A profile card's fields as the profile screens show and send them. A birthday is one int:
 * year << 16 | month << 8 | day (0 when not told, which a date picker shows as 1990-01-01).
 */
public class ProfileUtil
{
    private static final int UNTOLD = packBirthday(1990, 1, 1);

    public static int packBirthday(int year, int month, int day)
    {
        // Month and day take 8 bits each and the year takes the bits above: packBirthday(2001, 3,
        // 7) gives 2001*65536 + 768 + 7 = 131138311.
        return year << 16 | month << 8 | day;
    }

    public static int getYear(int birthday)
    {
        // An untold birthday reads as year 1990, month 1, day 1, so a picker never gets zeros.
        return (birthday == 0 ? UNTOLD : birthday) >> 16;
    }

    public static int getMonth(int birthday)
    {
        return (birthday == 0 ? UNTOLD : birthday) >> 8 & 0xff;
    }

    public static int getDay(int birthday)
    {
        return (birthday == 0 ? UNTOLD : birthday) & 0xff;
    }

    /**
     * The birthday as year-month-day, empty when not told.
     */
    public static String formatBirthday(int birthday)
    {
        // The zero check comes first, so an untold birthday prints as empty instead of 1990-01-01;
        // 131138311 prints as 2001-03-07.
        return birthday == 0 ? "" : String.format("%d-%02d-%02d", getYear(birthday), getMonth(birthday), getDay(birthday));
    }

    /**
     * The tags' texts, separated by spaces.
     */
    public static String formatTags(List<TagInfo> tags)
    {
        StringBuilder text = new StringBuilder();
        for (TagInfo tag : tags)
        {
            // No space goes before the first tag, and an empty list gives an empty string.
            text.append(text.length() == 0 ? "" : " ").append(tag.strContent);
        }
        return text.toString();
    }
}
