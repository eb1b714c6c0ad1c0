/*
 * Wraps a discussion for the contact search. The displayed name is searched as the only text, the
 * member count is formatted once into the subtitle, and the discussion record supplies the uin.
 * The score rules come from ContactSearchable.
 */
package com.tencent.mobileqq.search;

import android.content.Context;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * A discussion in the contact search, found by its name; the row tells how many take part.
 */
public class ContactSearchableDiscussion extends ContactSearchable
{
    private final DiscussionInfo discussion;
    private final String name;
    private final String memberCount;

    public ContactSearchableDiscussion(Context context, QQAppInterface app, DiscussionInfo discussion, int memberCount,
            long baseScore)
    {
        // The name is worked out once and passed to the private constructor, so the text that is
        // searched is exactly the title that is shown. The count fills the resource string's
        // format argument.
        this(discussion, ContactUtils.getDiscussionName(context, discussion),
                context.getString(R.string.discussion_member_count, memberCount), baseScore);
    }

    private ContactSearchableDiscussion(DiscussionInfo discussion, String name, String memberCount, long baseScore)
    {
        super(baseScore, name);
        this.discussion = discussion;
        this.name = name;
        this.memberCount = memberCount;
    }

    @Override
    public String getTitle()
    {
        return name;
    }

    @Override
    public String getSubtitle()
    {
        return memberCount;
    }

    @Override
    public String getDescription()
    {
        return null;
    }

    @Override
    public String getUin()
    {
        return discussion.uin;
    }

    @Override
    public int getFaceType()
    {
        // 3000 is the discussion kind that IContactSearchable names for face types.
        return 3000;
    }
}
