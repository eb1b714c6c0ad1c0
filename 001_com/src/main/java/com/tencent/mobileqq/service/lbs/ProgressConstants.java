/*
 * Defines integer codes for a transfer's phase and for its status. Phases run from data
 * preparation through upload, download, post-processing, abort and a verify-code request, with no
 * phase using 3. Status runs from start to end or failure.
 */
package com.tencent.mobileqq.service.lbs;

public abstract interface ProgressConstants
{
  public static class Phases
  {
    public static final int ABORTED = 5;
    public static final int DATA_PREPARE = 0;
    public static final int DOWNLOADING = 2;
    public static final int POST_PROCESS = 4;
    public static final int REQUIRE_VERIFY_CODE = 6;
    public static final int UPLOADING = 1;
  }

  public static class Status
  {
    public static final int END = 2;
    public static final int FAILED = 3;
    public static final int ONGOING = 1;
    public static final int START = 0;
  }
}
