/*
 * Converts each character of a string to pinyin through pinyin4j, using one shared output format
 * and keeping non-Chinese characters untouched. Every public spelling method funnels into toSpell.
 * The init methods just run one conversion so the library's table is read before lists need it.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese names in pinyin so that lists can sort and search them by letters. Mode 1 gives
 * the full spelling ("张三" gives "zhangsan"), mode 2 the initials ("zs"). Each Chinese character
 * takes its first reading, in lower case without tones; every other character is kept as it is.
 * The table is pinyin4j's; initChnToSpellDB loads it before the first list is sorted.
 */
public class ChnToSpell
{
    public static final int MODE_FULL = 1;
    public static final int MODE_INITIALS = 2;

    /**
     * One format instance serves every call, and the static block below fixes it to lower case, no
     * tone marks and v for ü.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static
    {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static void initChnToSpellDB(Context context)
    {
        // Converting one character makes pinyin4j set up its data now rather than on the first
        // real call; the result is discarded.
        toSpell("中", MODE_FULL);
    }

    public static void init(Context context)
    {
        initChnToSpellDB(context);
    }

    public static String toSpell(String text, int mode)
    {
        // A null text gives an empty string, never null, so callers can compare results without a
        // null check.
        if (text == null)
        {
            return "";
        }
        // Two output characters per input is only a starting capacity; full spellings grow past
        // it.
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            String[] readings = null;
            try
            {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            }
            catch (BadHanyuPinyinOutputFormatCombination e)
            {
                // the format above is a valid combination
            }
            // Letters, digits, punctuation and unknown characters have no readings and are copied
            // as they are, e.g. "张a" gives "zhanga".
            if (readings == null || readings.length == 0)
            {
                sb.append(c);
            }
            else
            {
                // Only mode 2 takes initials; any other mode value gives the full first reading.
                sb.append(mode == MODE_INITIALS ? readings[0].substring(0, 1) : readings[0]);
            }
        }
        return sb.toString();
    }

    public static String MakeSpellCode(String text, int mode)
    {
        return toSpell(text, mode);
    }

    public static String toPinyin(String text, int mode)
    {
        return toSpell(text, mode);
    }

    public static String getSpelling(String text, int mode)
    {
        return toSpell(text, mode);
    }

    public static String toSpelling(String text, int mode)
    {
        return toSpell(text, mode);
    }
}
