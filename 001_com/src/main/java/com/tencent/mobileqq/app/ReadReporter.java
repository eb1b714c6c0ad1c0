/*
 * Flattens the read marks into one request and sends it through the message handler.
 */
package com.tencent.mobileqq.app;

import java.util.ArrayList;
import java.util.List;

import MessageSvcPack.UinPairReadInfo;

/**
 * Tells the back end up to which time the account has read its conversations
 * (QQAppInterface.readReporter): "message.reportRead" with each peer's uin and time as UTF
 * parameters.
 */
public class ReadReporter
{
    public static final String CMD_REPORT_READ = "message.reportRead";

    private final QQAppInterface app;

    public ReadReporter(QQAppInterface app)
    {
        this.app = app;
    }

    public void report(List<UinPairReadInfo> reads)
    {
        // Uin and time go in as alternating strings, so two marks give four parameters: uin1,
        // time1, uin2, time2. An empty list still sends a request, with no parameters.
        List<String> params = new ArrayList<String>();
        for (UinPairReadInfo read : reads)
        {
            params.add(String.valueOf(read.lPeerUin));
            params.add(String.valueOf(read.uLastReadTime));
        }
        MessageHandler handler = app.getMsgHandler();
        // FriendListHandler's helper builds the request for the message handler, which then sends
        // it.
        handler.send(FriendListHandler.request(handler, CMD_REPORT_READ, params.toArray(new String[0])));
    }
}
