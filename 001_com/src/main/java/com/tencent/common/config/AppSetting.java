/*
 * Holds constants for the whole build and the changeable endpoint settings that point the program
 * at a back end on the loopback address. localUrl rewrites any web address to the back end's web
 * server and keeps only its path and query.
 */
package com.tencent.common.config;

import java.net.URI;

/**
 * Settings of this build.
 */
public class AppSetting
{
    /** The client's application id, sent with sign-in and service requests. */
    public static final int APP_ID = 1;
    public static final int appId = APP_ID;
    /** Whether this is a debugging build, which logs more. */
    public static final boolean isDebugVersion = false;
    /** Whether the client's log is uploaded for reports whatever the back end's config says. */
    public static final boolean isForceReportLog = false;
    /** Whether a debugging build lets the tester point file transfers at another server. */
    public static final boolean isDebugTransFileServer = false;

    /**
     * Where the back end runs. Every host the program talks to is reached here: it is this
     * machine, the loopback address.
     */
    public static String serverHost = "127.0.0.1";
    public static int serverPort = 8860;

    /**
     * The account the program signs in with at its start (SplashActivity), and its password: one
     * of the accounts the back end holds.
     */
    public static String loginAccount = "10001";
    public static String loginPassword = "pass10001";

    /** The port of the back end's web server, which answers for every web host the program names. */
    public static int httpPort = 8861;

    /**
     * The address of a web page or file on the back end's web server: the same path and query,
     * whatever host and scheme the URL names.
     */
    public static String localUrl(String url)
    {
        URI uri = URI.create(url);
        // The scheme, host, port, user info and fragment of the input are dropped, and the path
        // and query keep their percent-escapes as given. For example, a URL with path /a/b and
        // query c=1 becomes serverHost and httpPort followed by /a/b?c=1. A URL with no path gives
        // only the scheme, host and port. A malformed URL makes URI.create throw
        // IllegalArgumentException.
        return "http://" + serverHost + ":" + httpPort + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
