package com.tencent.mobileqq.activity.recent;

/**
 * The row of a troop assistant that holds no troop: the empty list's hint.
 */
public class TroopAssistantEmptyItemBuilder extends RecentEmptyItemBuilder {
}
