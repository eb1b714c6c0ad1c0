package com.tencent.biz.pubaccount.assistant;

import com.tencent.mobileqq.activity.recent.RecentEmptyItemBuilder;

/**
 * The row of a public accounts' assistant that holds no account: the empty list's hint.
 */
public class PubAccountAssistantEmptyItemBuilder extends RecentEmptyItemBuilder {
}
