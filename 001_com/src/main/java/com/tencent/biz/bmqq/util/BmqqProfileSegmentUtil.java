/*
 * Sorts a uin by asking the signed-in runtime, which it reaches through the application singleton,
 * whether the uin lies in the enterprise's segments.
 */
package com.tencent.biz.bmqq.util;

import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The enterprise's uin segments (the ranges of its accounts that the sign-in gave) as the member
 * pickers' recent lists read them: the friends' list leaves the enterprise's accounts out, the
 * enterprise's list leaves out every other account.
 */
public class BmqqProfileSegmentUtil
{
    /**
     * Needs a signed-in runtime, because getApp returns null before sign-in; the runtime is cast
     * to QQAppInterface.
     */
    public static boolean isBusinessUin(Context context, String uin)
    {
        return ((QQAppInterface) BaseApplicationImpl.getApplication().getApp()).isBmqqUin(uin);
    }

    /**
     * The exact opposite of isBusinessUin: every uin that is not an enterprise uin counts as
     * excluded.
     */
    public static boolean isExcluded(Context context, String uin)
    {
        return !isBusinessUin(context, uin);
    }
}
