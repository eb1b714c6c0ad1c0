/*
 * Stand-in for the maker's analytics SDK, which can't be had here: when collected events would be
 * sent.
 */
package com.tencent.stat;

public enum StatReportStrategy
{
    APP_LAUNCH, ONLY_WIFI
}
