package com.tencent.mobileqq.utils.httputils;

/**
 * Callback contract for an HTTP exchange; each method receives a pair of HttpMsg objects, and
 * processWithRetry also takes an int and returns a boolean.
 */
public abstract interface IProcessor
{
  public abstract void onComplete(HttpMsg paramHttpMsg, HttpMsg paramHttpMsg1);
  
  public abstract void onError(String paramString);
  
  public abstract boolean processWithRetry(HttpMsg paramHttpMsg, HttpMsg paramHttpMsg1, int paramInt);
  
  public abstract void handleData(HttpMsg paramHttpMsg, HttpMsg paramHttpMsg1);
}
