package com.tencent.mobileqq.service.message;

/**
 * The sending half of a MessagePacket, beside MessageFactoryReceiver. The TransService request
 * the app sends (ReqGetSign) has no body, so it writes nothing yet.
 */
public class MessageFactorySender
{
}
