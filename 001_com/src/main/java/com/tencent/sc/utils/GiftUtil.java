/*
 * Declares a public class with no fields, methods or behavior.
 */
package com.tencent.sc.utils;

public class GiftUtil {
}
