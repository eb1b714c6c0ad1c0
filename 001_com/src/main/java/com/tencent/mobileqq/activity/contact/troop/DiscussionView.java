package com.tencent.mobileqq.activity.contact.troop;

/**
 * The discussion page of the troop screens, which gives DiscussionListAdapter2 its list. The
 * adapter only keeps it (mView); nothing in the tree asks more of it.
 */
public class DiscussionView
{
}
