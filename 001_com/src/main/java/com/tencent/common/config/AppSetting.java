package com.tencent.common.config;

/**
 * Settings of this build.
 */
public class AppSetting
{
    /** The client's application id, sent with sign-in and service requests. */
    public static final int APP_ID = 1;
    public static final int appId = APP_ID;
}
