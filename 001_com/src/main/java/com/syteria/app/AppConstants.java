/*
 * Copies three log directory paths from the app-wide AppConstants of the same simple name, so code
 * in this package writes to the same directories without importing that class.
 */
package com.syteria.app;

/**
 * Where this library's logs go: the app's own log directories, which its cache cleaning empties.
 */
public class AppConstants
{
    public static final String FILE_DIR_NET_EXCEPTION_LOG = com.tencent.mobileqq.app.AppConstants.FILE_DIR_NET_EXCEPTION_LOG;
    public static final String FILE_DIR_SERVER_LIST_LOG = com.tencent.mobileqq.app.AppConstants.FILE_DIR_SERVER_LIST_LOG;
    public static final String FILE_DIR_PROTOCOL_LOG = com.tencent.mobileqq.app.AppConstants.FILE_DIR_PROTOCOL_LOG;
}
