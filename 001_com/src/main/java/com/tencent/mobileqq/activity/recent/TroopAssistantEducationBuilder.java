package com.tencent.mobileqq.activity.recent;

/**
 * The troop assistant's introduction row; it has no content here, so it is an empty row.
 */
public class TroopAssistantEducationBuilder extends RecentBlankItemBuilder {
}
