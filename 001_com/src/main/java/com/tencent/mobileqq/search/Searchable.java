/*
 * A message-search item that rates a keyword match and supplies its row's title, subtitle and
 * avatar.
 */
package com.tencent.mobileqq.search;

import android.graphics.drawable.Drawable;

/**
 * An item of the message search: match() tells 0 for no match, 1 for an exact one, 2 for a
 * partial one.
 */
public interface Searchable
{
    int match(String keyword);

    String getTitle();

    String getSubtitle();

    Drawable getAvatar();
}
