/*
 * The contract between searchable contacts and the lists that rank them. A list calls match with a
 * keyword on every contact, then sorts by getMatchScore, and fills each row from the title,
 * subtitle, description and face. The default methods let a contact kind supply only the five row
 * basics, with no custom face, icon, status or data.
 */
package com.tencent.mobileqq.search;

import android.graphics.drawable.Drawable;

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

    /**
     * Main text of the result row.
     */
    String getTitle();

    String getSubtitle();

    String getDescription();

    /**
     * The contact's uin, used with getFaceType to open or show it.
     */
    String getUin();

    /** The uin type of the contact's chats, which also picks his face: 0 friend, 1 troop, 3000 discussion. */
    int getFaceType();

    /** The kind of contact, as getFaceType tells it. */
    default int getType()
    {
        return getFaceType();
    }

    /** The text a result row shows marked: the title, unless the contact tells which text matched. */
    default String getHighlightText()
    {
        return getTitle();
    }

    /** The contact's face, when it is not the default face of its kind. */
    default Drawable getFaceDrawable()
    {
        return null;
    }

    default String getExtraText()
    {
        return null;
    }

    /** The contact record behind the result. */
    default Object getData()
    {
        return null;
    }

    /** The icon of the contact's kind beside its name, 0 for none. */
    default int getIconResId()
    {
        return 0;
    }

    /** The contact's online status as an icon, null for none. */
    default Drawable getStatusDrawable()
    {
        return null;
    }
}
