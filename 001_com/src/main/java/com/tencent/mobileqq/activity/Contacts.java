/*
 * Plain static counters with no instances or methods: screens add to them in place and they keep
 * their values for the process's life unless reset.
 */
package com.tencent.mobileqq.activity;

/**
 * The contacts' report counters. The home screen's contact tab shows the first commit's contacts
 * screen (hrtx FriendListActivity), which counts into them with the screens it opens.
 */
public class Contacts
{
    /** Report counters, loaded, stored and reset by MainActivity. */
    public static int sFriendTabCount = 0;
    public static int sTroopTabCount = 0;
    public static int sDiscussionTabCount = 0;
    public static int sSearchClickCount = 0;
    public static int sAddContactClickCount = 0;
    /** Counters of the searches of the organisation and forward screens. */
    public static int searchDialogCount = 0;
    public static int searchCount = 0;
}
