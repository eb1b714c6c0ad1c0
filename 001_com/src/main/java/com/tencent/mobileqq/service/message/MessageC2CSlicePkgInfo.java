/*
 * Collects the slices of one C2C message package as they arrive, keyed by peer and package
 * sequence. The constructor sizes an array of empty slots and an atomic counter from the slice
 * count. addSliceRecords fills one slot per distinct index and counts down, and toString reports
 * which slots are still empty. A caller knows the package is complete when addSliceRecords returns
 * 0.
 */
package com.tencent.mobileqq.service.message;

import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageC2CSlicePkgInfo
{
  private static final String TAG = "MessageC2CSlicePkgInfo";
  public long uin;
  public byte pkgSeq;
  public MessageC2CSlicePkgInfo.MessageC2CSliceRecords[] sliceRecords;
  public String key;
  public AtomicInteger remainingPkgNum;
  public long peerUin;
  public long msgTime;
  public short pkgNum;
  public long msgSeq;

  public MessageC2CSlicePkgInfo(long uin, long peerUin, long msgSeq, long msgTime, byte pkgSeq, byte pkgCount)
  {
    this.uin = uin;
    this.peerUin = peerUin;
    this.pkgSeq = pkgSeq;
    this.pkgNum = pkgCount;
    this.msgSeq = msgSeq;
    this.msgTime = msgTime;
    // Counts down from pkgCount as distinct slices arrive. Because pkgCount is a byte, a negative
    // value makes the array allocation below throw.
    this.remainingPkgNum = new AtomicInteger(pkgCount);
    this.sliceRecords = new MessageC2CSlicePkgInfo.MessageC2CSliceRecords[pkgCount];
    // The key is peerUin in decimal followed by HexUtil.byte2HexStr of pkgSeq, so two packages
    // from one peer differ only by their sequence part.
    this.key = (String.valueOf(peerUin) + HexUtil.byte2HexStr(pkgSeq));
    for (int i = 0; i < pkgCount; i++)
      this.sliceRecords[i] = null;
  }

  // stores one received slice and returns how many slices are still missing
  public final int addSliceRecords(byte index, ArrayList<MessageRecord> records)
  {
    int remaining;
    // Out-of-range and duplicate slices are dropped without changing the counter. With pkgNum 3:
    // index 0 returns 2, index 0 again still returns 2, index 5 returns 2, and then indices 1 and
    // 2 bring it to 0.
    if (index >= this.pkgNum)
    {
      QLog.w("MessageC2CSlicePkgInfo", "----->decodeC2CSlicePkgInfo: rec package out of index, throw it away!!!");
      remaining = this.remainingPkgNum.get();
    }
    else if (this.sliceRecords[index] != null)
    {
      QLog.d("MessageC2CSlicePkgInfo", "----->decodeC2CSlicePkgInfo: duplicated package in the slice map, throw it away.");
      remaining = this.remainingPkgNum.get();
    }
    else
    {
      this.sliceRecords[index] = new MessageC2CSliceRecords(index, records);
      // Only a newly filled slot lowers the count, so a result of 0 means every index below pkgNum
      // holds records.
      remaining = this.remainingPkgNum.decrementAndGet();
    }
    return remaining;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("------dump MessageC2CSlicePkgInfo-----").append('\n');
    // The received count is pkgNum minus the remaining counter. The loop then lists each empty
    // slot: for example, pkgNum 3 with only slot 1 filled gives "rec pkgNum:1" and "waiting for
    // package:0,2,".
    builder.append(",peerUin:").append(this.peerUin).append(",cPkgNum:").append(this.pkgNum).append(",rec pkgNum:").append(this.pkgNum - this.remainingPkgNum.get()).append(",waiting for package:");
    int i = 0;
    while (i < this.sliceRecords.length)
    {
      if (this.sliceRecords[i] == null)
        builder.append(i).append(",");
      i += 1;
    }
    builder.append('\n').append("------dump MessageC2CSlicePkgInfo end-----");
    return builder.toString();
  }

  /**
   * As a non-static inner class, each instance keeps a reference to the MessageC2CSlicePkgInfo
   * that created it.
   */
  public class MessageC2CSliceRecords
  {
    public byte index;
    public ArrayList<MessageRecord> records;

    public MessageC2CSliceRecords(byte index, ArrayList<MessageRecord> records)
    {
      this.index = index;
      this.records = records;
    }
  }
}
