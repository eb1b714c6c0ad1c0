/*
 * Lifecycle and result-reporting calls a host screen makes on its search list.
 */
package com.tencent.mobileqq.search;

/**
 * A search result list as its host drives it along the host's own life.
 */
public interface SearchAdapterInterface
{
    void setSearchResultCallBack(ConversationSearchAdapter$SearchResultCallBack callBack);

    boolean hasSearchResult();

    void resume();

    void pause();

    void destroy();
}
