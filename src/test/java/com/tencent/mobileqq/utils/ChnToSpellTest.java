/*
 * Checks ChnToSpell turning Chinese text into pinyin, with mode 1 giving full spellings and mode 2
 * giving initials. Latin letters, spaces and digits pass through unchanged, and null gives an
 * empty string.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class ChnToSpellTest
{
    @Test
    public void namesSpellInFullAndAsInitialsKeepingOtherCharacters()
    {
        assertEquals("zhangsan", ChnToSpell.toSpell("张三", 1));
        assertEquals("zs", ChnToSpell.toSpell("张三", 2));
        assertEquals("Bob lv3", ChnToSpell.toSpell("Bob 吕3", 1));
        assertEquals("Bob l3", ChnToSpell.MakeSpellCode("Bob 吕3", 2));
        assertEquals("", ChnToSpell.toSpell(null, 1));
    }

    @Test
    public void namesSortBySpelling()
    {
        List<String> names = Arrays.asList("张三", "李四", "阿明", "王五");
        // Sorting by full spelling puts 阿明 ("a") ahead of the l, w and z names, so the order is
        // set by the pinyin and not by the characters' code points.
        names.sort(Comparator.comparing(name -> ChnToSpell.toSpell(name, 1)));
        assertEquals(Arrays.asList("阿明", "李四", "王五", "张三"), names);
    }
}
