/*
 * Callback a search list calls after each search with its result count.
 */
package com.tencent.mobileqq.search;

/**
 * Told by a search adapter how many results a keyword found, each time it searched.
 */
public interface ConversationSearchAdapter$SearchResultCallBack
{
    void onSearchResult(int count);
}
