/*
 * Bundles an outgoing ToServiceMsg, an incoming FromServiceMsg, and the message factory sender and
 * receiver as public fields.
 */
package com.tencent.mobileqq.service.message;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class MessagePacket
{
  public FromServiceMsg fromServiceMsg;
  public ToServiceMsg toServiceMsg;
  public MessageFactoryReceiver messageFactoryReceiver;
  public MessageFactorySender messageFactorySender;

  public MessagePacket()
  {
  }

  /**
   * Leaves fromServiceMsg null, since it is the only field not set here.
   */
  private MessagePacket(ToServiceMsg toServiceMsg, MessageFactorySender messageFactorySender, MessageFactoryReceiver messageFactoryReceiver)
  {
    this.toServiceMsg = toServiceMsg;
    this.messageFactoryReceiver = messageFactoryReceiver;
    this.messageFactorySender = messageFactorySender;
  }
}
