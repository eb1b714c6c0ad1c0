/*
 * Runs keyword searches through BaseSearchResultAdapter over a mixed list of friends, a troop and
 * a discussion, and checks which titles come back and in what order. titles calls filter and then
 * reads the adapter's items, so each call replaces the previous result. The first test covers
 * Chinese text, spelling, initials, numbers and remarks. The second covers how the extra score
 * arguments of the searchables order equal and unequal matches.
 */
package com.tencent.mobileqq.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.tencent.mobileqq.adapter.BaseSearchResultAdapter;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.TroopInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest
{
    private final Application context = RuntimeEnvironment.getApplication();

    private static Friends friend(String uin, String name, String remark)
    {
        // A null remark leaves the friend shown by its name.
        Friends friend = new Friends();
        friend.uin = uin;
        friend.name = name;
        friend.remark = remark;
        return friend;
    }

    private static List<String> titles(BaseSearchResultAdapter adapter, String keyword)
    {
        // filter runs before the count is read, so getCount and getItem then describe only this
        // keyword's matches.
        adapter.filter(keyword);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Each item is cast to IContactSearchable, so the adapter holds the searchables
            // themselves.
            titles.add(((IContactSearchable) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void contactsAreFoundByNameSpellingInitialsAndNumberBestMatchFirst()
    {
        TroopInfo troop = new TroopInfo();
        troop.troopuin = "500";
        // The troop's name contains "张三", so the troop matches the same keywords as that friend.
        troop.troopname = "张三的群";
        DiscussionInfo discussion = new DiscussionInfo();
        // The discussion gets a uin but no name.
        discussion.uin = "600";
        // Only friend 100 is given the extra 65536 argument; the other entries use the shorter
        // constructors.
        List<IContactSearchable> contacts = Arrays.<IContactSearchable>asList(
                new ContactSearchableFriend(context, null, friend("101", "小张", null), "同学"),
                new ContactSearchableFriend(context, null, friend("100", "张三", null), "朋友", 65536L),
                new ContactSearchableFriend(context, null, friend("102", "Li", "老李"), "朋友"),
                new ContactSearchableTroop(context, null, troop, 0L),
                new ContactSearchableDiscussion(context, null, discussion, 3, 0L));
        BaseSearchResultAdapter adapter = new BaseSearchResultAdapter(context, null, null, contacts);

        // Inside the spelling ("xiaozhang") ranks below its start; the troop's score has no kind weight.
        assertEquals(Arrays.asList("张三", "张三的群", "小张"), titles(adapter, "zhang"));
        // Searching for the character itself gives the same order as searching for its spelling.
        assertEquals(Arrays.asList("张三", "张三的群", "小张"), titles(adapter, "张"));
        // The initials equal to the keyword are an exact match, whatever the case.
        assertEquals(Arrays.asList("张三", "张三的群"), titles(adapter, "ZS"));
        // Only uin 100 contains "100", so the number search gives just that friend.
        assertEquals(Arrays.asList("张三"), titles(adapter, "100"));
        // A remark is found and shown in place of the name; the name is found too.
        assertEquals(Arrays.asList("老李"), titles(adapter, "laoli"));
        assertEquals(Arrays.asList("老李"), titles(adapter, "li"));
        // A discussion nobody named is found by its stand-in name and tells its size.
        assertEquals(Arrays.asList("讨论组"), titles(adapter, "taolun"));
        // After the last filter the adapter's first item is the discussion, and its subtitle shows
        // the 3 passed to its constructor.
        assertEquals("3人", ((IContactSearchable) adapter.getItem(0)).getSubtitle());
        titles(adapter, "wang");
        // A keyword matching nothing leaves hasSearchResult false.
        assertFalse(adapter.hasSearchResult());
    }

    @Test
    public void aHigherBaseScoreRanksAKindFirstAmongEqualMatchesButNotAboveABetterMatch()
    {
        TroopInfo troop = new TroopInfo();
        troop.troopuin = "500";
        // The troop here has exactly the friend's name, so both are exact matches for "zhangsan".
        troop.troopname = "张三";
        Friends zhangsanfeng = friend("101", "张三丰", null);
        // 1L << 35, the last argument of the longer constructor, is far above the 65536 and 131072
        // given to the other two entries.
        List<IContactSearchable> contacts = Arrays.<IContactSearchable>asList(
                new ContactSearchableFriend(context, null, friend("100", "张三", null), "朋友", 65536L),
                new ContactSearchableFriend(context, null, zhangsanfeng, "朋友", 0L, 1L << 35),
                new ContactSearchableTroop(context, null, troop, 131072L));
        BaseSearchResultAdapter adapter = new BaseSearchResultAdapter(context, null, null, contacts);

        // The search scope lifts a prefix match above the exact ones; the troop's weight puts it
        // ahead of the friend of the same name.
        assertEquals(Arrays.asList("张三丰", "张三", "张三"), titles(adapter, "zhangsan"));
        // The two results titled "张三" are told apart by uin: 500, at position 1, is the troop,
        // ahead of friend 100.
        assertEquals("500", ((IContactSearchable) adapter.getItem(1)).getUin());
    }
}
