package com.tencent.mobileqq.utils.httputils;

/**
 * Hears how an HttpMsg sent through the HttpCommunicator went: each method gets the request and
 * its response (null when there is none). statusChanged is told before the request goes out and
 * returns whether it may go; handleRedirect gets the location a response moved the request to.
 */
public abstract interface IProcessor
{
  public abstract void decode(HttpMsg paramHttpMsg, HttpMsg paramHttpMsg1);
  
  public abstract void handleRedirect(String paramString);
  
  public abstract boolean statusChanged(HttpMsg paramHttpMsg, HttpMsg paramHttpMsg1, int paramInt);
  
  public abstract void handleError(HttpMsg paramHttpMsg, HttpMsg paramHttpMsg1);
}
