/*
 * Holds the outcome of a search: whether a match was found, an index, and an untyped item list.
 */
package com.tencent.bmqq.org.model;

import java.util.List;

//查找的结果
public class OrgModel$SearchResult
{
    public boolean found;//是否找到
    public int index;
    public List items;

    OrgModel$SearchResult(boolean found, int index, List items)
    {
        this.found = found;
        this.index = index;
        this.items = items;
    }
}
