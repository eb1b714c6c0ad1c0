package com.tencent.mobileqq.search;

/**
 * A contact the search lists can find. match() scores the contact against a keyword; the lists
 * show the contacts that matched, best score first.
 */
public interface IContactSearchable
{
    /** Scores the contact against the keyword; getMatchScore tells the result. */
    void match(String keyword);

    /** The score of the last match, Long.MIN_VALUE when the keyword matched nothing. */
    long getMatchScore();

    String getTitle();

    String getSubtitle();

    String getDescription();

    String getUin();

    /** The uin type of the contact's chats, which also picks his face: 0 friend, 1 troop, 3000 discussion. */
    int getFaceType();
}
