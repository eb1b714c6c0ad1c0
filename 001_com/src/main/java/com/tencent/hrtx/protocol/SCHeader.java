/*
 * Holds a server-to-client packet header read from an IoBuffer by the static decode, which is the
 * only code that calls the private constructor. decode reads the fixed fields in wire order, then
 * padNum pad bytes, and leaves the buffer at the first byte after the header. getHeaderLength and
 * getSubcmd give callers the total header size and the subcmd value.
 */
package com.tencent.hrtx.protocol;

import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt8;

import org.apache.mina.core.buffer.IoBuffer;

public class SCHeader
{
  public static final int HRTXSC_KICK_USER = 1;
  public static final int HRTXSC_NOTIFY_CLIENT = 3;
  public static final int HRTXSC_NOTIFY_CLIENT_CORP_BROADCAST_MSG = 5;
  public static final int HRTXSC_NOTIFY_SMS = 6;
  public static final int HRTXSC_NOTIFY_TIPS = 2;
  /**
   * 65536 is one past the largest value a 16-bit unsigned subcmd can hold.
   */
  public static final int HRTXSC_SUBCMD_MAX = 65536;
  /**
   * Stays null when padNum is 0.
   */
  private byte[] pad = null;
  private UInt16 length;
  private UInt8 type;
  private UInt16 subcmd;
  private UInt32 seq;
  private UInt16 pkgTotal;
  private UInt16 pkgSeq;
  private UInt8 padNum;

  private SCHeader(UInt16 length, UInt8 type, UInt16 subcmd, UInt32 seq, UInt16 pkgTotal, UInt16 pkgSeq, UInt8 padNum, byte[] pad)
  {
    this.length = length;
    this.type = type;
    this.subcmd = subcmd;
    this.seq = seq;
    this.pkgTotal = pkgTotal;
    this.pkgSeq = pkgSeq;
    this.padNum = padNum;
    if (pad != null)
    {
      // decode passes either null or an array of exactly padNum bytes, so this check never throws
      // from decode.
      if (this.padNum.intValue() != pad.length)
        throw new IllegalArgumentException("padNum != pad.length");
      this.pad = pad;
    }
  }

  // 14 bytes of fixed fields followed by padNum pad bytes
  public final int getHeaderLength()
  {
    return this.padNum.intValue() + 14;
  }

  public final int getSubcmd()
  {
    return this.subcmd.intValue();
  }

  private int getPkgTotal()
  {
    return this.pkgTotal.intValue();
  }

  private int getPkgSeq()
  {
    return this.pkgSeq.intValue();
  }

  public static SCHeader decode(IoBuffer buffer)
  {
    // Field widths in read order are length 2, type 1, subcmd 2, seq 4, pkgTotal 2, pkgSeq 2 and
    // padNum 1, the 14 fixed bytes; with padNum 3 the header spans 17 bytes.
    UInt16 length = new UInt16(buffer.getUnsignedShort());
    // The byte is masked to 0..255 before narrowing to short, so values above 127 stay positive.
    UInt8 type = new UInt8((short)(0xFF & buffer.get()));
    UInt16 subcmd = new UInt16(buffer.getUnsignedShort());
    UInt32 seq = new UInt32(buffer.getUnsignedInt());
    UInt16 pkgTotal = new UInt16(buffer.getUnsignedShort());
    UInt16 pkgSeq = new UInt16(buffer.getUnsignedShort());
    UInt8 padNum = new UInt8((short)(0xFF & buffer.get()));
    byte[] pad = null;
    if (padNum.intValue() > 0)
    {
      pad = new byte[padNum.intValue()];
      // get(byte[]) throws BufferUnderflowException if fewer than padNum bytes remain.
      buffer.get(pad);
    }
    return new SCHeader(length, type, subcmd, seq, pkgTotal, pkgSeq, padNum, pad);
  }

  @Override
  public String toString()
  {
    return "length " + this.length + " type " + this.type + " subcmd " + this.subcmd + " seq " + this.seq + " pkgTotal " + this.pkgTotal + " pkgSeq " + this.pkgSeq + " padNum " + this.padNum;
  }

  private byte[] getPad()
  {
    return this.pad;
  }

  private void setPad(byte[] pad)
  {
    this.pad = pad;
  }
}
