/*
 * Turns four command requests into length-prefixed binary packets and parses the matching
 * responses back into maps or a boolean. encodeRequest picks a branch by service command, ignoring
 * case. Each branch builds a TLV body with TlvWriter and puts an encoded CSHeader in front of it.
 * The whole is then prefixed with a 4-byte big-endian total length, and an unknown command yields
 * null. decodeResponse dispatches on the same command names, skips the length prefix and the
 * response header, then walks records of a 1-byte tag and a 2-byte length until the buffer is
 * empty. The private static helpers carry out the same per-command steps as standalone methods.
 */
package com.tencent.hrtx.protocol;

import com.qq.jce.wup.UniPacket;
import com.tencent.common.app.BaseProtocolCoder;
import com.tencent.ep.tlv.BinTlv;
import com.tencent.ep.tlv.StringTlv;
import com.tencent.ep.tlv.TlvWriter;
import com.tencent.ep.tlv.UInt16Tlv;
import com.tencent.ep.tlv.UInt32Tlv;
import com.tencent.ep.tlv.UInt8Tlv;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class HrtxBusinessService extends BaseProtocolCoder
{
  private static final String TAG = HrtxBusinessService.class.getName();
  /**
   * Returned by getCmdPrefix; all four command names handled below start with this prefix.
   */
  private static final String[] cmdPrefix = { "MobileHRTX" };

  @Override
  public final boolean encodeUniPacket(ToServiceMsg msg, UniPacket packet)
  {
    return false;
  }

  @Override
  public final byte[] encodeRequest(ToServiceMsg msg)
  {
    byte[] body;
    // Command names are compared with equalsIgnoreCase, so a differently cased name picks the same
    // branch.
    String serviceCmd = msg.getServiceCmd();
    if ("MobileHRTX.logincsserver".equalsIgnoreCase(serviceCmd))
    {
      // The Integer and Long attributes are unboxed at once, so a missing online_status, pubno,
      // build or client_env throws NullPointerException; uin is only unboxed when the header is
      // built.
      Map attributes = msg.getAttributes();
      Long uin = (Long)attributes.get("uin");
      String email = (String)attributes.get("email");
      String macAddress = (String)attributes.get("mac_address");
      String machineName = (String)attributes.get("machine_name");
      String userName = (String)attributes.get("user_name");
      int onlineStatus = ((Integer)attributes.get("online_status")).intValue();
      long pubNo = ((Long)attributes.get("pubno")).longValue();
      long build = ((Long)attributes.get("build")).longValue();
      long clientEnv = ((Long)attributes.get("client_env")).longValue();
      // The buffer starts at 16 bytes and auto-expands, so the TLV list can grow past that size.
      IoBuffer tlvBuffer = IoBuffer.allocate(16);
      tlvBuffer.setAutoExpand(true);
      TlvWriter writer = new TlvWriter(tlvBuffer);
      // The TLVs are written in this order: online status, email, pubno, build, client_env, MAC
      // address, machine name, user name; the second argument matches each type's width, 2 for
      // UInt16Tlv and 4 for UInt32Tlv.
      writer.write(new UInt16Tlv(31, 2, onlineStatus));
      // A null string is passed with length 0 rather than skipped, so all four string TLVs are
      // still written.
      int emailLength = 0;
      if (email != null)
        emailLength = email.length();
      writer.write(new StringTlv(131, emailLength, email));
      writer.write(new UInt32Tlv(32, 4, pubNo));
      writer.write(new UInt32Tlv(33, 4, build));
      writer.write(new UInt32Tlv(34, 4, clientEnv));
      int macAddressLength = 0;
      if (macAddress != null)
        macAddressLength = macAddress.length();
      writer.write(new StringTlv(132, macAddressLength, macAddress));
      int machineNameLength = 0;
      if (machineName != null)
        machineNameLength = machineName.length();
      writer.write(new StringTlv(133, machineNameLength, machineName));
      int userNameLength = 0;
      if (userName != null)
        userNameLength = userName.length();
      writer.write(new StringTlv(134, userNameLength, userName));
      // The header is built after the TLVs because it is given their byte count; the login header
      // gets 0 as its second argument and 1 as its last.
      byte[] tlvBytes = writer.toByteArray();
      CSHeader header = new CSHeader(tlvBytes.length, 0L, uin.longValue(), 1);
      IoBuffer headerBuffer = IoBuffer.allocate(16);
      headerBuffer.setAutoExpand(true);
      IoBuffer encodedHeader = header.encode(headerBuffer);
      // The encoded header buffer is read out as an array through the toByteArray of a new
      // TlvWriter.
      byte[] headerBytes = new TlvWriter(encodedHeader).toByteArray();
      // The body layout is the header bytes first, then the TLV bytes.
      body = new byte[tlvBytes.length + headerBytes.length];
      System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
      System.arraycopy(tlvBytes, 0, body, headerBytes.length, tlvBytes.length);
    }
    else if ("MobileHRTX.addcorpinnerfriend".equalsIgnoreCase(serviceCmd))
    {
      Map attributes = msg.getAttributes();
      // Every value here is unboxed at once, so a missing uin, add_uin, corp_uin or
      // inner_friend_num throws NullPointerException.
      long uin = ((Long)attributes.get("uin")).longValue();
      long addUin = ((Long)attributes.get("add_uin")).longValue();
      long corpUin = ((Long)attributes.get("corp_uin")).longValue();
      int innerFriendNum = ((Integer)attributes.get("inner_friend_num")).intValue();
      List deleteList = (List)attributes.get("delete_list");
      IoBuffer tlvBuffer = IoBuffer.allocate(16);
      tlvBuffer.setAutoExpand(true);
      TlvWriter writer = new TlvWriter(tlvBuffer);
      writer.write(new UInt32Tlv(31, 4, addUin));
      writer.write(new UInt32Tlv(32, 4, innerFriendNum));
      // The delete-list TLV is written only for a non-null, non-empty list; otherwise the body
      // ends after the two fixed TLVs.
      if ((deleteList != null) && (deleteList.size() > 0))
      {
        // The declared length counts the count byte, 4 bytes per uin and the 2-byte trailer; for
        // two uins it is 1 + 8 + 2 = 11, matching the bytes put below.
        int deleteTlvLength = 1 + deleteList.size() * 4 + 2;
        IoBuffer listBuffer = IoBuffer.allocate(16);
        listBuffer.setAutoExpand(true);
        // Only the low 8 bits of the size are written, so the count byte holds the size mod 256.
        listBuffer.put((byte)deleteList.size());
        Iterator iterator = deleteList.iterator();
        while (iterator.hasNext())
        {
          // Each entry must be a String of decimal digits; the cast throws ClassCastException for
          // other types and Long.valueOf throws NumberFormatException for other text.
          String deleteUin = (String)iterator.next();
          long deleteUinValue = Long.valueOf(deleteUin).longValue();
          // putUnsignedInt writes the low 32 bits of the value.
          listBuffer.putUnsignedInt(deleteUinValue);
        }
        // A fixed 2-byte trailer closes the list.
        listBuffer.putUnsignedShort(23130);
        // position() is the number of bytes put; flip then rewinds, so get copies exactly those
        // bytes.
        byte[] listBytes = new byte[listBuffer.position()];
        listBuffer.flip();
        listBuffer.get(listBytes);
        writer.write(new BinTlv(deleteTlvLength, listBytes));
      }
      byte[] tlvBytes = writer.toByteArray();
      // The header for this command gets the TLV byte count, corpUin, uin and 27.
      CSHeader header = new CSHeader(tlvBytes.length, corpUin, uin, 27);
      IoBuffer headerBuffer = IoBuffer.allocate(16);
      headerBuffer.setAutoExpand(true);
      IoBuffer encodedHeader = header.encode(headerBuffer);
      byte[] headerBytes = new TlvWriter(encodedHeader).toByteArray();
      body = new byte[tlvBytes.length + headerBytes.length];
      System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
      System.arraycopy(tlvBytes, 0, body, headerBytes.length, tlvBytes.length);
    }
    else if ("MobileHRTX.getlatestversion".equalsIgnoreCase(serviceCmd))
    {
      Map attributes = msg.getAttributes();
      long corpUin = ((Long)attributes.get("corp_uin")).longValue();
      long uin = ((Long)attributes.get("uin")).longValue();
      IoBuffer buffer = IoBuffer.allocate(16);
      buffer.setAutoExpand(true);
      TlvWriter writer = new TlvWriter(buffer);
      // There are no TLVs here: the header is encoded with a zero length straight into the buffer
      // the writer wraps, so the body is the header alone.
      new CSHeader(0, corpUin, uin, 103).encode(buffer);
      body = writer.toByteArray();
    }
    else if ("MobileHRTX.getlargecapacitystatus".equalsIgnoreCase(serviceCmd))
    {
      Map attributes = msg.getAttributes();
      long uin = ((Long)attributes.get("uin")).longValue();
      long corpUin = ((Long)attributes.get("corp_uin")).longValue();
      long licenceNum = ((Long)attributes.get("licencenum")).longValue();
      int ithPage = ((Integer)attributes.get("ithpage")).intValue();
      IoBuffer tlvBuffer = IoBuffer.allocate(16);
      tlvBuffer.setAutoExpand(true);
      TlvWriter writer = new TlvWriter(tlvBuffer);
      writer.write(new UInt32Tlv(31, 4, licenceNum));
      // The page index is narrowed to short for the one-byte UInt8Tlv.
      writer.write(new UInt8Tlv(32, 1, (short)ithPage));
      byte[] tlvBytes = writer.toByteArray();
      CSHeader header = new CSHeader(tlvBytes.length, corpUin, uin, 34);
      IoBuffer headerBuffer = IoBuffer.allocate(16);
      headerBuffer.setAutoExpand(true);
      IoBuffer encodedHeader = header.encode(headerBuffer);
      byte[] headerBytes = new TlvWriter(encodedHeader).toByteArray();
      body = new byte[tlvBytes.length + headerBytes.length];
      System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
      System.arraycopy(tlvBytes, 0, body, headerBytes.length, tlvBytes.length);
    }
    else
    {
      // An unknown command leaves the body null, which makes the method return null.
      body = null;
    }
    byte[] packet;
    if (body == null)
    {
      packet = null;
    }
    else
    {
      // prefix with the big-endian total length, counting the 4 length bytes
      int totalLength = body.length + 4;
      byte[] lengthBytes = new byte[4];
      // Shifts of 24, 16, 8 and 0 put the most significant byte first; a 20-byte body gives
      // totalLength 24 and the prefix 00 00 00 18.
      for (int index = 0; index < 4; index++)
        lengthBytes[index] = (byte)(totalLength >> 24 - index * 8);
      packet = new byte[body.length + lengthBytes.length];
      System.arraycopy(lengthBytes, 0, packet, 0, lengthBytes.length);
      System.arraycopy(body, 0, packet, lengthBytes.length, body.length);
    }
    return packet;
  }

  /**
   * Splits the value big-endian, as the length prefix in encodeRequest does: 0x01020304 becomes
   * {1, 2, 3, 4}.
   */
  private static byte[] intToBytes(int value)
  {
    byte[] bytes = new byte[4];
    for (int index = 0; index < 4; index++)
      bytes[index] = (byte)(value >> 24 - index * 8);
    return bytes;
  }

  /**
   * Returns a 16-byte IoBuffer that grows on demand, the setup each encoder here writes out
   * inline.
   */
  private static IoBuffer allocateBuffer()
  {
    IoBuffer buffer = IoBuffer.allocate(16);
    buffer.setAutoExpand(true);
    return buffer;
  }

  /**
   * Builds the login body as the logincsserver branch of encodeRequest does, header then TLVs,
   * without the 4-byte length prefix.
   */
  private static byte[] encodeLoginCSServer(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    Long uin = (Long)attributes.get("uin");
    String email = (String)attributes.get("email");
    String macAddress = (String)attributes.get("mac_address");
    String machineName = (String)attributes.get("machine_name");
    String userName = (String)attributes.get("user_name");
    int onlineStatus = ((Integer)attributes.get("online_status")).intValue();
    long pubNo = ((Long)attributes.get("pubno")).longValue();
    long build = ((Long)attributes.get("build")).longValue();
    long clientEnv = ((Long)attributes.get("client_env")).longValue();
    IoBuffer tlvBuffer = IoBuffer.allocate(16);
    tlvBuffer.setAutoExpand(true);
    TlvWriter writer = new TlvWriter(tlvBuffer);
    writer.write(new UInt16Tlv(31, 2, onlineStatus));
    int emailLength = 0;
    if (email != null)
      emailLength = email.length();
    writer.write(new StringTlv(131, emailLength, email));
    writer.write(new UInt32Tlv(32, 4, pubNo));
    writer.write(new UInt32Tlv(33, 4, build));
    writer.write(new UInt32Tlv(34, 4, clientEnv));
    int macAddressLength = 0;
    if (macAddress != null)
      macAddressLength = macAddress.length();
    writer.write(new StringTlv(132, macAddressLength, macAddress));
    int machineNameLength = 0;
    if (machineName != null)
      machineNameLength = machineName.length();
    writer.write(new StringTlv(133, machineNameLength, machineName));
    int userNameLength = 0;
    if (userName != null)
      userNameLength = userName.length();
    writer.write(new StringTlv(134, userNameLength, userName));
    byte[] tlvBytes = writer.toByteArray();
    CSHeader header = new CSHeader(tlvBytes.length, 0L, uin.longValue(), 1);
    IoBuffer headerBuffer = IoBuffer.allocate(16);
    headerBuffer.setAutoExpand(true);
    IoBuffer encodedHeader = header.encode(headerBuffer);
    byte[] headerBytes = new TlvWriter(encodedHeader).toByteArray();
    byte[] body = new byte[tlvBytes.length + headerBytes.length];
    System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
    System.arraycopy(tlvBytes, 0, body, headerBytes.length, tlvBytes.length);
    return body;
  }

  /**
   * Builds the addcorpinnerfriend body as that branch of encodeRequest does; the delete-list TLV
   * is present only for a non-empty list.
   */
  private static byte[] encodeAddBudy(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = ((Long)attributes.get("uin")).longValue();
    long addUin = ((Long)attributes.get("add_uin")).longValue();
    long corpUin = ((Long)attributes.get("corp_uin")).longValue();
    int innerFriendNum = ((Integer)attributes.get("inner_friend_num")).intValue();
    List deleteList = (List)attributes.get("delete_list");
    IoBuffer tlvBuffer = IoBuffer.allocate(16);
    tlvBuffer.setAutoExpand(true);
    TlvWriter writer = new TlvWriter(tlvBuffer);
    writer.write(new UInt32Tlv(31, 4, addUin));
    writer.write(new UInt32Tlv(32, 4, innerFriendNum));
    if ((deleteList != null) && (deleteList.size() > 0))
    {
      int deleteTlvLength = 1 + deleteList.size() * 4 + 2;
      IoBuffer listBuffer = IoBuffer.allocate(16);
      listBuffer.setAutoExpand(true);
      listBuffer.put((byte)deleteList.size());
      Iterator iterator = deleteList.iterator();
      while (iterator.hasNext())
      {
        String deleteUin = (String)iterator.next();
        long deleteUinValue = Long.valueOf(deleteUin).longValue();
        listBuffer.putUnsignedInt(deleteUinValue);
      }
      listBuffer.putUnsignedShort(23130);
      byte[] listBytes = new byte[listBuffer.position()];
      listBuffer.flip();
      listBuffer.get(listBytes);
      writer.write(new BinTlv(deleteTlvLength, listBytes));
    }
    byte[] tlvBytes = writer.toByteArray();
    CSHeader header = new CSHeader(tlvBytes.length, corpUin, uin, 27);
    IoBuffer headerBuffer = IoBuffer.allocate(16);
    headerBuffer.setAutoExpand(true);
    IoBuffer encodedHeader = header.encode(headerBuffer);
    byte[] headerBytes = new TlvWriter(encodedHeader).toByteArray();
    byte[] body = new byte[tlvBytes.length + headerBytes.length];
    System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
    System.arraycopy(tlvBytes, 0, body, headerBytes.length, tlvBytes.length);
    return body;
  }

  /**
   * Builds the header-only getlatestversion body, with no length prefix.
   */
  private static byte[] encodeCheckVersion(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long corpUin = ((Long)attributes.get("corp_uin")).longValue();
    long uin = ((Long)attributes.get("uin")).longValue();
    IoBuffer buffer = IoBuffer.allocate(16);
    buffer.setAutoExpand(true);
    TlvWriter writer = new TlvWriter(buffer);
    new CSHeader(0, corpUin, uin, 103).encode(buffer);
    return writer.toByteArray();
  }

  /**
   * Builds the getlargecapacitystatus body: licence-number and page TLVs behind a header given
   * corpUin, uin and 34.
   */
  private static byte[] encodeQueryLargeCapacityStatus(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = ((Long)attributes.get("uin")).longValue();
    long corpUin = ((Long)attributes.get("corp_uin")).longValue();
    long licenceNum = ((Long)attributes.get("licencenum")).longValue();
    int ithPage = ((Integer)attributes.get("ithpage")).intValue();
    IoBuffer tlvBuffer = IoBuffer.allocate(16);
    tlvBuffer.setAutoExpand(true);
    TlvWriter writer = new TlvWriter(tlvBuffer);
    writer.write(new UInt32Tlv(31, 4, licenceNum));
    writer.write(new UInt8Tlv(32, 1, (short)ithPage));
    byte[] tlvBytes = writer.toByteArray();
    CSHeader header = new CSHeader(tlvBytes.length, corpUin, uin, 34);
    IoBuffer headerBuffer = IoBuffer.allocate(16);
    headerBuffer.setAutoExpand(true);
    IoBuffer encodedHeader = header.encode(headerBuffer);
    byte[] headerBytes = new TlvWriter(encodedHeader).toByteArray();
    byte[] body = new byte[tlvBytes.length + headerBytes.length];
    System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
    System.arraycopy(tlvBytes, 0, body, headerBytes.length, tlvBytes.length);
    return body;
  }

  @Override
  public final void handleResponse(ToServiceMsg request, FromServiceMsg response)
  {
  }

  @Override
  public final boolean isRawProtocol()
  {
    return true;
  }

  /**
   * The login branch parses inline, as decodeLoginCSServer does but into a raw HashMap; the other
   * branches delegate, and an unknown command gives null.
   */
  @Override
  public final Object decodeResponse(ToServiceMsg request, FromServiceMsg response)
  {
    Object result;
    if ("MobileHRTX.logincsserver".equalsIgnoreCase(response.getServiceCmd()))
    {
      // The wrapped buffer is read as the length prefix, the header and then the TLV records.
      IoBuffer buffer = IoBuffer.wrap(response.getWupBuffer());
      // The 4-byte total length is read and discarded; the loop stops at the buffer's limit
      // instead.
      buffer.getUnsignedInt();
      int headerLength = buffer.getUnsignedShort();
      buffer.getUnsignedShort();
      // A headerLength below 4 gives a negative array size and throws; with 20, 16 more bytes are
      // skipped.
      byte[] skipped = new byte[headerLength - 4];
      buffer.get(skipped, 0, headerLength - 4);
      HashMap resultMap = new HashMap();
      result = resultMap;
      while (buffer.hasRemaining())
      {
        // Each record is a 1-byte tag, masked to 0..255, then a 2-byte value length.
        int tag = 0xFF & buffer.get();
        int valueLength = buffer.getUnsignedShort();
        switch (tag)
        {
        // Known tags read a fixed 4 bytes whatever valueLength says, so parsing stays aligned only
        // when that length is 4.
        case 31:
          resultMap.put("corp_uin", Long.valueOf(buffer.getUnsignedInt()));
          break;
        case 34:
          resultMap.put("account_authority", Long.valueOf(buffer.getUnsignedInt()));
          break;
        default:
          // Unknown tags are skipped by reading valueLength bytes into a throwaway array; a length
          // past the remaining bytes throws BufferUnderflowException.
          buffer.get(new byte[valueLength], 0, valueLength);
        }
      }
    }
    else if ("MobileHRTX.addcorpinnerfriend".equalsIgnoreCase(response.getServiceCmd()))
    {
      result = Boolean.valueOf(decodeAddInnerFriend(response));
    }
    else if ("MobileHRTX.getlatestversion".equalsIgnoreCase(response.getServiceCmd()))
    {
      result = decodeCheckVersion(response);
    }
    else if ("MobileHRTX.getlargecapacitystatus".equalsIgnoreCase(response.getServiceCmd()))
    {
      result = decodeQueryLargeCapacityStatus(response);
    }
    else
    {
      result = null;
    }
    return result;
  }

  /**
   * Only tag 161 reaches the map, as raw bytes under "status"; tags 31, 32 and 33 are read at
   * fixed widths and only logged. An empty map means no 161 record arrived.
   */
  private static Object decodeQueryLargeCapacityStatus(FromServiceMsg msg)
  {
    IoBuffer buffer = IoBuffer.wrap(msg.getWupBuffer());
    buffer.getUnsignedInt();
    int headerLength = buffer.getUnsignedShort();
    buffer.getUnsignedShort();
    byte[] skipped = new byte[headerLength - 4];
    buffer.get(skipped, 0, headerLength - 4);
    Map<String, Object> resultMap = new HashMap<String, Object>();
    while (buffer.hasRemaining())
    {
      int tag = 0xFF & buffer.get();
      int valueLength = buffer.getUnsignedShort();
      switch (tag)
      {
      default:
        buffer.get(new byte[valueLength], 0, valueLength);
        break;
      case 31:
        long licenceNum = buffer.getUnsignedInt();
        QLog.d(TAG, "decodeStatus licenceNum = " + licenceNum);
        break;
      case 32:
        // One unsigned byte, so the logged page is 0..255.
        int ithPage = 0xFF & buffer.get();
        QLog.d(TAG, "decodeStatus ithpage = " + ithPage);
        break;
      case 33:
        long num = buffer.getUnsignedShort();
        QLog.d(TAG, "decodeStatus num = " + num);
        break;
      case 161:
        byte[] status = new byte[valueLength];
        buffer.get(status, 0, valueLength);
        resultMap.put("status", status);
      }
    }
    return resultMap;
  }

  /**
   * Returns error_code and version when their tags appear; a repeated tag overwrites the earlier
   * value.
   */
  private static Object decodeCheckVersion(FromServiceMsg msg)
  {
    IoBuffer buffer = IoBuffer.wrap(msg.getWupBuffer());
    buffer.getUnsignedInt();
    int headerLength = buffer.getUnsignedShort();
    buffer.getUnsignedShort();
    byte[] skipped = new byte[headerLength - 4];
    buffer.get(skipped, 0, headerLength - 4);
    HashMap resultMap = new HashMap();
    while (buffer.hasRemaining())
    {
      int tag = 0xFF & buffer.get();
      int valueLength = buffer.getUnsignedShort();
      switch (tag)
      {
      default:
        buffer.get(new byte[valueLength], 0, valueLength);
        break;
      case 130:
        int errorCode;
        // The value width follows the declared length: 2 reads unsigned, 4 reads signed, and any
        // other length stores 0 and consumes none of the value's bytes.
        switch (valueLength)
        {
        case 2:
          errorCode = buffer.getUnsignedShort();
          break;
        case 4:
          errorCode = buffer.getInt();
          break;
        default:
          errorCode = 0;
        }
        resultMap.put("error_code", Integer.valueOf(errorCode));
        break;
      case 131:
        byte[] version = new byte[valueLength];
        buffer.get(version, 0, valueLength);
        // The bytes are decoded with the platform default charset.
        resultMap.put("version", new String(version));
      }
    }
    return resultMap;
  }

  // reads a 2- or 4-byte value depending on the given length, 0 otherwise
  private static int getData(int length, IoBuffer buffer)
  {
    int value = 0;
    switch (length)
    {
    case 2:
      value = buffer.getUnsignedShort();
      break;
    case 4:
      value = buffer.getInt();
      break;
    }
    return value;
  }

  /**
   * Parses as the login branch of decodeResponse does, but into a typed map: corp_uin from tag 31
   * and account_authority from tag 34, each an unsigned 32-bit value.
   */
  private static Map<String, Long> decodeLoginCSServer(FromServiceMsg msg)
  {
    IoBuffer buffer = IoBuffer.wrap(msg.getWupBuffer());
    buffer.getUnsignedInt();
    int headerLength = buffer.getUnsignedShort();
    buffer.getUnsignedShort();
    byte[] skipped = new byte[headerLength - 4];
    buffer.get(skipped, 0, headerLength - 4);
    Map<String, Long> resultMap = new HashMap<String, Long>();
    while (buffer.hasRemaining())
    {
      int tag = 0xFF & buffer.get();
      int valueLength = buffer.getUnsignedShort();
      switch (tag)
      {
      default:
        buffer.get(new byte[valueLength], 0, valueLength);
        break;
      case 31:
        long corpUin = buffer.getUnsignedInt();
        resultMap.put("corp_uin", Long.valueOf(corpUin));
        break;
      case 34:
        long accountAuthority = buffer.getUnsignedInt();
        resultMap.put("account_authority", Long.valueOf(accountAuthority));
      }
    }
    return resultMap;
  }

  private static boolean decodeAddInnerFriend(FromServiceMsg msg)
  {
    IoBuffer buffer = IoBuffer.wrap(msg.getWupBuffer());
    buffer.getUnsignedInt();
    int headerLength = buffer.getUnsignedShort();
    buffer.getUnsignedShort();
    byte[] skipped = new byte[headerLength - 4];
    buffer.get(skipped, 0, headerLength - 4);
    // success holds the outcome of the last tag-130 record; without one it stays false.
    boolean success = false;
    while (buffer.hasRemaining())
    {
      int tag = 0xFF & buffer.get();
      int valueLength = buffer.getUnsignedShort();
      switch (tag)
      {
      case 130:
        // result code 0 means success
        success = buffer.getUnsignedShort() == 0;
        break;
      default:
        buffer.get(new byte[valueLength], 0, valueLength);
      }
    }
    return success;
  }

  // skips the response header, whose length field counts from the 4 bytes already read
  private static void stripHeader(IoBuffer buffer)
  {
    buffer.getUnsignedInt();
    int headerLength = buffer.getUnsignedShort();
    buffer.getUnsignedShort();
    byte[] skipped = new byte[headerLength - 4];
    buffer.get(skipped, 0, headerLength - 4);
  }

  @Override
  public final void handleSendMsgError(ToServiceMsg msg, int errorCode, String errorMsg)
  {
    // The failure is only logged; nothing here reports it back to the caller.
    QLog.e(TAG, "handleSendMsgError");
  }

  @Override
  public final void handleTimeoutResp(ToServiceMsg msg)
  {
    QLog.e(TAG, "handleTimeoutResp");
  }

  @Override
  public final String[] getCmdPrefix()
  {
    return cmdPrefix;
  }
}
