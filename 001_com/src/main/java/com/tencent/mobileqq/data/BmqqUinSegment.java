/*
 * A closed range of uins: contains counts both ends, so a segment from 100 to 200 holds both 100
 * and 200.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;

/**
 * A range of uins, from begin to end, that the enterprise server counts as enterprise accounts;
 * the sign-in answer gives them.
 */
public class BmqqUinSegment extends Entity
{
    public long begin;
    public long end;

    public BmqqUinSegment()
    {
    }

    public BmqqUinSegment(String begin, String end)
    {
        // Trims blanks first; text that is not a number throws NumberFormatException.
        this.begin = Long.parseLong(begin.trim());
        this.end = Long.parseLong(end.trim());
    }

    public boolean contains(long uin)
    {
        return uin >= begin && uin <= end;
    }
}
