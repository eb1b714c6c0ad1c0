/*
 * Mutable pair of a match position and matched text, starting as index 0 and an empty string.
 */
package com.syteria.util;

public class MatcherRet
{
    public int matchIndex = 0;
    public String matchedText = "";
}
