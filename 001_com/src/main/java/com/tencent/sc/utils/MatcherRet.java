/*
 * Holds a match count and matched text, starting at zero with empty text.
 */
package com.tencent.sc.utils;

public class MatcherRet
{
    public MatcherRet()
    {
        matchCount = 0;
        matchText = "";
    }

    public int matchCount;
    public String matchText;
}
