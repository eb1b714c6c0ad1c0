package com.tencent.biz.pubaccount.assistant;

import com.tencent.mobileqq.activity.recent.RecentBlankItemBuilder;

/**
 * The public accounts' assistant's guide row; it has no content here, so it is an empty row.
 */
public class PubAccountAssistantGuideBuilder extends RecentBlankItemBuilder {
}
