/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.mobileqq.app.proxy;

public class MessageItem {
}
