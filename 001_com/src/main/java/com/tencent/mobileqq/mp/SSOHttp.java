/*
 * Holds three distinct integer type constants, 0 to 2, with no instances.
 */
package com.tencent.mobileqq.mp;

public final class SSOHttp {
  public static final int TYPE_FIRST = 0;
  public static final int TYPE_SECOND = 1;
  public static final int TYPE_THIRD = 2;

  /**
   * Private, so callers only use the static constants.
   */
  private SSOHttp() {
  }
}
