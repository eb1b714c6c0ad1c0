/*
 * Stamps its creation time in milliseconds and reports a timeout once that time plus timeout is
 * earlier than the current clock.
 */
package com.tencent.mobileqq.service.message;

public class MessageRequestGetInfo
{
  private long createTime = System.currentTimeMillis();
  private long timeout = 40L;

  private boolean isTimeout()
  {
    return this.createTime + this.timeout < System.currentTimeMillis();
  }
}
