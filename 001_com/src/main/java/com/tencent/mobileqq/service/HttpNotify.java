/*
 * Callbacks from HttpServer for one transfer: request received, bytes sent so far out of the
 * total, and the final outcome.
 */
package com.tencent.mobileqq.service;

/**
 * Hears the phone's HTTP server (HttpServer) serve a transfer's file to the computer; each call
 * names the transfer's session id.
 */
public interface HttpNotify
{
    /** The computer asked for the transfer's file. */
    void onHttpRequest(long sessionId);

    void onHttpProgress(long sessionId, long sent, long total);

    void onHttpSessionFinished(long sessionId, boolean success);
}
