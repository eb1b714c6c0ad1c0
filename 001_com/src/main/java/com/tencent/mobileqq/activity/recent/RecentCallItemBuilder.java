package com.tencent.mobileqq.activity.recent;

/**
 * A row of the calls list, drawn as a conversation's row.
 */
public class RecentCallItemBuilder extends RecentDefaultItemBuilder {
}
