/*
 * Encodes requests for one family of enterprise-directory commands into binary packets and decodes
 * the binary replies into maps, Bundles or single values. encodeRequest picks an encoder by
 * command name. Each encoder reads typed values from the request's attribute map and writes a TLV
 * body. It puts a CSHeader in front that carries the body length, the corp uin, the user uin and a
 * per-command code, and encodeRequest then adds a 4-byte total length. decodeResponse picks a
 * decoder by the reply's command name; the decoder skips the length and header, reads the TLVs and
 * maps each tag to a result key. The department and member commands share state with the account's
 * OrgModel: an encoder sends the model's pending departments or members with their timestamps, and
 * the matching decoder reads the same collections back, bounds reply counts by their sizes and
 * updates their entries in place.
 */
package com.tencent.bmqq.protocol;

import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.tencent.bmqq.data.BmqqUserSimpleInfo;
import com.tencent.bmqq.model.BmqqPluginMsg;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.EdgeD2D;
import com.tencent.bmqq.store.EdgeD2M;
import com.tencent.bmqq.store.Member;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.app.BaseProtocolCoder;
import com.tencent.ep.tlv.BaseTlv;
import com.tencent.ep.tlv.BinTlv;
import com.tencent.ep.tlv.StringTlv;
import com.tencent.ep.tlv.TlvReader;
import com.tencent.ep.tlv.TlvWriter;
import com.tencent.ep.tlv.UInt16Tlv;
import com.tencent.ep.tlv.UInt32ArrayTlv;
import com.tencent.ep.tlv.UInt32Tlv;
import com.tencent.ep.tlv.UInt64ArrayTlv;
import com.tencent.ep.tlv.UInt64Tlv;
import com.tencent.ep.tlv.UInt8Tlv;
import com.tencent.ep.util.BytesUtil;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt64;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.httputils.PkgTools;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.LongSparseArray;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mqq.app.AccountNotMatchException;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Holds no per-request state. Every encoder reads its inputs from the request's attribute map, and
 * the department and member commands also look up the signed-in account's runtime by the "uin"
 * attribute. Required attributes are unboxed directly, so a missing one throws
 * NullPointerException and a value of another boxed type throws ClassCastException. Callers must
 * therefore match each command's expected types, which differ between commands even for the same
 * key.
 */
public class BmqqBusinessService extends BaseProtocolCoder
{
  static final String logTag = "BmqqBusinessService";
  /**
   * Each command string that encodeRequest and decodeResponse recognise begins with this service
   * name followed by a dot; getSupportedCommands returns this very array.
   */
  private static final String[] serviceNames = { "MobileHRTX" };

  @Override
  public boolean shouldHandlePacket(ToServiceMsg msg, UniPacket packet)
  {
    return false;
  }

  @Override
  public byte[] encodeRequest(ToServiceMsg msg)
  {
    byte[] result = null;
    // Command names are compared without regard to case, so a lower-case spelling selects the same
    // encoder. Any command not listed here leaves body null, and the method then returns null
    // instead of a packet.
    String serviceCmd = msg.getServiceCmd();
    byte[] body;
    if ("MobileHRTX.addcorpinnerfriend".equalsIgnoreCase(serviceCmd))
      body = encodeAddCorpInnerFriend(msg);
    else if ("MobileHRTX.getlatestversion".equalsIgnoreCase(serviceCmd))
      body = encodeGetLatestVersion(msg);
    else if ("MobileHRTX.getlargecapacitystatus".equalsIgnoreCase(serviceCmd))
      body = encodeGetLargeCapacityStatus(msg);
    else if ("MobileHRTX.getorglist".equalsIgnoreCase(serviceCmd))
      body = encodeGetOrgList(msg);
    else if ("MobileHRTX.getorglistex".equalsIgnoreCase(serviceCmd))
      body = encodeGetOrgListEx(msg);
    else if ("MobileHRTX.getorginfo".equalsIgnoreCase(serviceCmd))
      body = encodeGetOrgInfo(msg);
    else if ("MobileHRTX.getorgsonuserlist".equalsIgnoreCase(serviceCmd))
      body = encodeGetOrgSonUserList(msg);
    else if ("MobileHRTX.getuserbasicinfoex".equalsIgnoreCase(serviceCmd))
      body = encodeGetUserBasicInfoEx(msg);
    else if ("MobileHRTX.getuseronlineinfo".equalsIgnoreCase(serviceCmd))
      body = encodeGetUserOnlineInfo(msg);
    else if ("MobileHRTX.getuserlistex".equalsIgnoreCase(serviceCmd))
      body = encodeGetUserListEx(msg);
    else if ("MobileHRTX.getorguserpermissionlist".equalsIgnoreCase(serviceCmd))
      body = encodeGetOrgUserPermissionList(msg);
    else if ("MobileHRTX.getdelaccounts".equalsIgnoreCase(serviceCmd))
      body = encodeGetDelAccounts(msg);
    else if ("MobileHRTX.getUsrSimpleInfo".equalsIgnoreCase(serviceCmd))
      body = encodeGetUserSimpleInfo(msg);
    else if ("MobileHRTX.unbindMobile".equalsIgnoreCase(serviceCmd))
      body = encodeUnbindMobile(msg);
    else if ("MobileHRTX.requestExistNewExmail".equalsIgnoreCase(serviceCmd))
      body = encodeRequestExistNewExmail(msg);
    else if ("MobileHRTX.reqModSelfInfo".equalsIgnoreCase(serviceCmd))
      body = encodeModSelfInfo(msg);
    else if ("MobileHRTX.fetchExReport".equalsIgnoreCase(serviceCmd))
      body = encodeFetchExReport(msg);
    else if ("MobileHRTX.getorgstatus".equalsIgnoreCase(serviceCmd))
      body = encodeGetOrgStatus(msg);
    else if ("MobileHRTX.setinnertroop".equalsIgnoreCase(serviceCmd))
      body = encodeSetInnerTroop(msg);
    else if ("MobileHRTX.inviteqqgroupmember".equalsIgnoreCase(serviceCmd))
      body = encodeInviteGroupMember(msg);
    else if ("MobileHRTX.CheckAuth".equalsIgnoreCase(serviceCmd))
      body = encodeCheckAuth(msg);
    else if ("MobileHRTX.getLincesecnt".equalsIgnoreCase(serviceCmd))
      body = encodeGetLicenseCount(msg);
    else
      body = null;
    // Some encoders also return null: the org-model ones when the account runtime or its model is
    // missing, and the online-info encoder when it has neither an org id nor uins. No length
    // prefix is built in that case and null goes back to the caller.
    if (body != null)
    {
      // prefix with the total packet length, which includes the 4-byte length field itself
      byte[] lengthBytes = intToBytes(body.length + 4);
      // The encoded body already starts with the CS header. For a 26-byte body the prefix holds
      // 30, and the result is those 4 prefix bytes followed by the 26 body bytes, 30 bytes in all.
      result = new byte[body.length + lengthBytes.length];
      System.arraycopy(lengthBytes, 0, result, 0, lengthBytes.length);
      System.arraycopy(body, 0, result, lengthBytes.length, body.length);
    }
    return result;
  }

  /**
   * Produces the 4-byte big-endian form of value, most significant byte first, as the length
   * prefix in encodeRequest needs.
   */
  private byte[] intToBytes(int value)
  {
    byte[] bytes = new byte[4];
    for (int i = 0; i < 4; i++)
    {
      // The shift reads as value >> (24 - i * 8), because subtraction binds tighter than shift.
      // For 30 (0x1E) the shifts are 24, 16, 8 and 0, and the bytes come out 00 00 00 1E.
      bytes[i] = (byte) (value >> 24 - i * 8);
    }
    return bytes;
  }

  /**
   * Starts at 16 bytes and grows as needed, so encoders can write headers and bodies of any size
   * without sizing them first. Callers that copy out through array() bound the copy by position(),
   * since the backing array can be longer than the bytes written.
   */
  private IoBuffer createBuffer()
  {
    IoBuffer buffer = IoBuffer.allocate(16);
    buffer.setAutoExpand(true);
    return buffer;
  }

  /**
   * Sends a header with no TLV body. The header is written straight into the buffer the writer
   * wraps, and 0 is passed as the body length, so the writer's bytes are the header alone.
   * encodeGetLicenseCount follows the same pattern.
   */
  private byte[] encodeGetLatestVersion(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long corpUin = (Long) attributes.get("corp_uin");
    long uin = (Long) attributes.get("uin");
    IoBuffer buffer = createBuffer();
    TlvWriter writer = new TlvWriter(buffer);
    // The fifth CSHeader argument differs for each command (103 here). In every encoder of this
    // class the second argument is 0 and the last three are 0, 0 and null.
    new CSHeader(0, 0, corpUin, uin, 103, (short) 0, (short) 0, null).writeTo(buffer);
    return writer.toByteArray();
  }

  /**
   * Requires uin, add_uin and corp_uin as Longs and inner_friend_num as an Integer. delete_list is
   * optional; when given, it must hold decimal uin strings, since each is parsed with Long.valueOf
   * and a non-numeric entry throws NumberFormatException.
   */
  private byte[] encodeAddCorpInnerFriend(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long addUin = (Long) attributes.get("add_uin");
    long corpUin = (Long) attributes.get("corp_uin");
    int innerFriendNum = (Integer) attributes.get("inner_friend_num");
    List deleteList = (List) attributes.get("delete_list");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, addUin));
    writer.write(new UInt32Tlv(32, 4, innerFriendNum));
    // An empty or missing delete list leaves tag 161 out of the body entirely rather than sending
    // a block with a zero count.
    if (deleteList != null && deleteList.size() > 0)
    {
      int expectedLength = deleteList.size() * 4 + 1 + 2;
      IoBuffer buffer = createBuffer();
      // The count takes a single byte and keeps only the low 8 bits of the list size. Each uin
      // then takes 4 unsigned bytes, so two uins give a block of 1 + 2 * 4 + 2 = 11 bytes with the
      // end marker.
      buffer.put((byte) deleteList.size());
      for (String deleteUin : (List<String>) deleteList)
      {
        buffer.putUnsignedInt(Long.valueOf(deleteUin).longValue());
      }
      // 0x5A5A end marker
      buffer.putUnsignedShort(23130);
      // position() is the number of bytes written so far. flip() then rewinds to the start, so
      // get() copies exactly those bytes out of the auto-expanding buffer and no spare capacity.
      byte[] deleteBytes = new byte[buffer.position()];
      buffer.flip();
      buffer.get(deleteBytes);
      writer.write(new BinTlv(161, deleteBytes));
    }
    // The body is encoded first because its length goes into the header. The header is then
    // written to its own buffer and placed in front of the body in a new array.
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, corpUin, uin, 27, (short) 0, (short) 0, null);
    byte[] headerBytes = new TlvWriter(header.writeTo(createBuffer())).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  private byte[] encodeGetLargeCapacityStatus(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    // licencenum must be boxed as a Long and ithpage as an Integer. The page index is narrowed to
    // a short and sent in a tag declared one byte wide.
    long licenceNum = (Long) attributes.get("licencenum");
    int ithPage = (Integer) attributes.get("ithpage");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, licenceNum));
    writer.write(new UInt8Tlv(32, 1, (short) ithPage));
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, corpUin, uin, 34, (short) 0, (short) 0, null);
    byte[] headerBytes = new TlvWriter(header.writeTo(createBuffer())).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  private byte[] encodeGetOrgList(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    // ts must be a Long here. encodeGetDelAccounts reads its ts as an Integer, so a caller must
    // box the timestamp to match the command it sends.
    long ts = (Long) attributes.get("ts");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, ts));
    byte[] body = writer.toByteArray();
    // Here the header and the body share one buffer instead of being joined as two arrays. The
    // body is still built first so that its length can go into the header.
    IoBuffer buffer = createBuffer();
    new CSHeader(body.length, 0, corpUin, uin, 4, (short) 0, (short) 0, null).writeTo(buffer);
    buffer.put(body);
    int length = buffer.position();
    byte[] result = new byte[length];
    // array() can hold spare capacity past the written bytes, so only the first position() bytes
    // are copied into the result. The same copy closes the other single-buffer encoders below.
    System.arraycopy(buffer.array(), 0, result, 0, length);
    return result;
  }

  private byte[] encodeGetDelAccounts(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    int ts = (Integer) attributes.get("ts");
    // ts, offset and req_count are all required Integers. They go out as 4-byte tags 31, 32 and 33
    // in that order.
    int offset = (Integer) attributes.get("offset");
    int reqCount = (Integer) attributes.get("req_count");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, ts));
    writer.write(new UInt32Tlv(32, 4, offset));
    writer.write(new UInt32Tlv(33, 4, reqCount));
    byte[] body = writer.toByteArray();
    IoBuffer buffer = createBuffer();
    new CSHeader(body.length, 0, corpUin, uin, 105, (short) 0, (short) 0, null).writeTo(buffer);
    buffer.put(body);
    int length = buffer.position();
    byte[] result = new byte[length];
    System.arraycopy(buffer.array(), 0, result, 0, length);
    return result;
  }

  private byte[] encodeGetOrgListEx(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    long ts = (Long) attributes.get("ts");
    Long departmentUidValue = (Long) attributes.get("department_uid");
    long departmentUid;
    // department_uid is optional. A missing value becomes 0, and tag 32 is sent only for a
    // positive uid, so both 0 and negative values send the timestamp alone.
    if (departmentUidValue == null)
    {
      departmentUid = 0L;
    }
    else
    {
      departmentUid = departmentUidValue;
    }
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, ts));
    if (departmentUid > 0L)
    {
      writer.write(new UInt32Tlv(32, 4, departmentUid));
    }
    byte[] body = writer.toByteArray();
    IoBuffer buffer = createBuffer();
    new CSHeader(body.length, 0, corpUin, uin, 28, (short) 0, (short) 0, null).writeTo(buffer);
    buffer.put(body);
    int length = buffer.position();
    byte[] result = new byte[length];
    System.arraycopy(buffer.array(), 0, result, 0, length);
    return result;
  }

  private byte[] encodeGetOrgSonUserList(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    QQAppInterface app;
    try
    {
      // The account runtime is looked up by the uin turned into a string. When that uin is not a
      // signed-in account, AccountNotMatchException is caught and logged, and the method returns
      // null instead of a packet.
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    byte[] result;
    if (app == null)
    {
      result = null;
    }
    else
    {
      // Manager 68 is cast to OrgModel. Without a model there is nothing to send, and null is
      // returned.
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel == null)
      {
        result = null;
      }
      else
      {
        // getDepartmentUpdates supplies the departments to ask about. decodeGetOrgSonUserList
        // reads the same collection back and accepts no more departments in the reply than it
        // holds, so the collection must still be in place when the reply arrives.
        LongSparseArray departments = orgModel.getDepartmentUpdates();
        byte[] departmentBytes = null;
        if (departments != null && departments.size() > 0)
        {
          int count = departments.size();
          // The array is sized exactly: 1 count byte, 8 bytes per department (uid, then user-list
          // timestamp) and the 2-byte end marker. Three departments take 3 * 8 + 3 = 27 bytes.
          // wrap() fixes the capacity, unlike createBuffer.
          departmentBytes = new byte[count * 8 + 3];
          IoBuffer buffer = IoBuffer.wrap(departmentBytes);
          buffer.put((byte) count);
          for (int i = 0; i < count; i++)
          {
            long departmentUid = departments.keyAt(i);
            Department department = (Department) departments.valueAt(i);
            buffer.putUnsignedInt(departmentUid);
            // A slot that holds no Department object sends timestamp 0 for its uid. The count byte
            // keeps only the low 8 bits of the size.
            buffer.putUnsignedInt(department == null ? 0L : department.getUserListTimestamp());
          }
          buffer.putUnsignedShort(23130);
        }
        TlvWriter writer = new TlvWriter(createBuffer());
        // When there are no pending departments, departmentBytes is still null at this point and
        // is passed to tag 161 as null.
        writer.write(new BinTlv(161, departmentBytes));
        byte[] body = writer.toByteArray();
        IoBuffer buffer = createBuffer();
        new CSHeader(body.length, 0, corpUin, uin, 6, (short) 0, (short) 0, null).writeTo(buffer);
        buffer.put(body);
        int length = buffer.position();
        result = new byte[length];
        System.arraycopy(buffer.array(), 0, result, 0, length);
      }
    }
    return result;
  }

  /**
   * Builds the same department block as encodeGetOrgSonUserList, with the same 1 +
   * 8-per-department + 2 layout. Here each entry carries the department's info timestamp rather
   * than its user-list timestamp, and the header uses 5 instead of 6. The reply is read against
   * the same getDepartmentUpdates collection by decodeGetOrgInfo.
   */
  private byte[] encodeGetOrgInfo(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    byte[] result;
    if (app == null)
    {
      result = null;
    }
    else
    {
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel == null)
      {
        result = null;
      }
      else
      {
        LongSparseArray departments = orgModel.getDepartmentUpdates();
        byte[] departmentBytes = null;
        if (departments != null && departments.size() > 0)
        {
          int count = departments.size();
          departmentBytes = new byte[count * 8 + 3];
          IoBuffer buffer = IoBuffer.wrap(departmentBytes);
          buffer.put((byte) count);
          for (int i = 0; i < count; i++)
          {
            long departmentUid = departments.keyAt(i);
            Department department = (Department) departments.valueAt(i);
            buffer.putUnsignedInt(departmentUid);
            buffer.putUnsignedInt(department == null ? 0L : department.getInfoTimestamp());
          }
          buffer.putUnsignedShort(23130);
        }
        TlvWriter writer = new TlvWriter(createBuffer());
        writer.write(new BinTlv(161, departmentBytes));
        byte[] body = writer.toByteArray();
        IoBuffer buffer = createBuffer();
        new CSHeader(body.length, 0, corpUin, uin, 5, (short) 0, (short) 0, null).writeTo(buffer);
        buffer.put(body);
        int length = buffer.position();
        result = new byte[length];
        System.arraycopy(buffer.array(), 0, result, 0, length);
      }
    }
    return result;
  }

  private byte[] encodeGetUserListEx(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    long ts = (Long) attributes.get("ts");
    int localCount = (Integer) attributes.get("local_count");
    int reqCount = (Integer) attributes.get("req_count");
    TlvWriter writer = new TlvWriter(createBuffer());
    // ts is a Long while local_count and req_count are Integers. The two counts go out in tags 61
    // and 62, after the timestamp in tag 31.
    writer.write(new UInt32Tlv(31, 4, ts));
    writer.write(new UInt32Tlv(61, 4, localCount));
    writer.write(new UInt32Tlv(62, 4, reqCount));
    byte[] body = writer.toByteArray();
    // This line is logged at error level on every call, whether or not the color-level switch is
    // on.
    QLog.e("BmqqBusinessService", 1,
        "USER HRTXCS_GET_USER_LIST_EX ts  = " + ts + " localCount = " + localCount + " reqCount = "
        + reqCount);
    IoBuffer buffer = createBuffer();
    new CSHeader(body.length, 0, corpUin, uin, 35, (short) 0, (short) 0, null).writeTo(buffer);
    buffer.put(body);
    int length = buffer.position();
    byte[] result = new byte[length];
    System.arraycopy(buffer.array(), 0, result, 0, length);
    return result;
  }

  private byte[] encodeGetOrgUserPermissionList(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    // The uin array is optional. decodeGetOrgUserPermissionList copies it back into the decoded
    // result, together with req_start and req_count, so these request values reach the reply
    // handler.
    Long[] requestUins = (Long[]) attributes.get("get_org_user_permission_request_uin_list");
    int reqStart = (Integer) attributes.get("req_start");
    int reqCount = (Integer) attributes.get("req_count");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(61, 4, reqStart));
    writer.write(new UInt32Tlv(62, 4, reqCount));
    if (requestUins != null && requestUins.length > 0)
    {
      UInt32[] uinValues = new UInt32[requestUins.length];
      for (int i = 0; i < requestUins.length; i++)
      {
        // Each element is unboxed, so a null entry in the array throws NullPointerException.
        uinValues[i] = new UInt32(requestUins[i].longValue());
      }
      // Tag 231 is given a length of 4 bytes per uin, so 5 uins give 20.
      writer.write(new UInt32ArrayTlv((short) 231, requestUins.length * 4, uinValues));
    }
    byte[] body = writer.toByteArray();
    IoBuffer buffer = createBuffer();
    new CSHeader(body.length, 0, corpUin, uin, 201, (short) 0, (short) 0, null).writeTo(buffer);
    buffer.put(body);
    int length = buffer.position();
    byte[] result = new byte[length];
    System.arraycopy(buffer.array(), 0, result, 0, length);
    return result;
  }

  private byte[] encodeGetUserBasicInfoEx(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    byte[] result;
    if (app == null)
    {
      result = null;
    }
    else
    {
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel == null)
      {
        result = null;
      }
      else
      {
        // getMemberSyncIndex gives a start position within getPendingMembers. This request covers
        // at most 100 members from that position onward.
        LongSparseArray members = orgModel.getPendingMembers();
        int syncIndex = orgModel.getMemberSyncIndex();
        int sizeNeedGet;
        // With 250 pending members and sync index 200, sizeNeedGet is min(100, 50) = 50; with
        // index 0 it is 100. An index at or past the size makes it zero or negative, and no member
        // block is built.
        if (members != null && members.size() > 0)
        {
          // request at most 100 members per packet
          sizeNeedGet = Math.min(100, members.size() - syncIndex);
        }
        else
        {
          sizeNeedGet = 0;
        }
        // The window size is written back into the request's own attribute map under "get-size",
        // so it stays on the message object after encoding.
        attributes.put("get-size", sizeNeedGet);
        if (QLog.isColorLevel())
        {
          QLog.d("OrgModel", 2, "encodeGetUserBasicInfoEx sizeNeedGet " + sizeNeedGet);
        }
        QLog.e("BmqqBusinessService", 1, "USER encodeGetUserBasicInfoEx sizeNeedGet " + sizeNeedGet);
        byte[] memberBytes = null;
        if (sizeNeedGet > 0)
        {
          // Sized as 1 count byte, 8 bytes per member (uin, then info timestamp), a 2-byte zero
          // and the 2-byte end marker. Fifty members take 50 * 8 + 5 = 405 bytes.
          memberBytes = new byte[sizeNeedGet * 8 + 5];
          IoBuffer buffer = IoBuffer.wrap(memberBytes);
          buffer.put((byte) sizeNeedGet);
          for (int i = 0; i < sizeNeedGet; i++)
          {
            // Keys and values are read at i + syncIndex, so the window covers positions syncIndex
            // through syncIndex + sizeNeedGet - 1. With index 200 and 50 members that is 200 to
            // 249.
            long memberUin = members.keyAt(i + syncIndex);
            Member member = (Member) members.valueAt(i + syncIndex);
            buffer.putUnsignedInt(memberUin);
            buffer.putUnsignedInt(member == null ? 0L : member.getInfoTimestamp());
          }
          buffer.putUnsignedShort(0);
          buffer.putUnsignedShort(23130);
        }
        TlvWriter writer = new TlvWriter(createBuffer());
        writer.write(new BinTlv(161, memberBytes));
        byte[] body = writer.toByteArray();
        if (QLog.isColorLevel() && memberBytes != null)
        {
          QLog.d("OrgModel", 2, "encodeGetUserBasicInfoEx buf size is " + memberBytes.length);
        }
        if (memberBytes != null)
        {
          QLog.e("BmqqBusinessService", 1, "USER encodeGetUserBasicInfoEx buf size is " + memberBytes.length);
        }
        IoBuffer buffer = createBuffer();
        new CSHeader(body.length, 0, corpUin, uin, 36, (short) 0, (short) 0, null).writeTo(buffer);
        buffer.put(body);
        int length = buffer.position();
        result = new byte[length];
        System.arraycopy(buffer.array(), 0, result, 0, length);
      }
    }
    return result;
  }

  private byte[] encodeGetUserOnlineInfo(ToServiceMsg msg)
  {
    byte[] result = null;
    Map attributes = msg.getAttributes();
    long orgId = (Long) attributes.get("org_id");
    long corpUin = (Long) attributes.get("corp_uin");
    long uin = (Long) attributes.get("uin");
    Long[] userUins = (Long[]) attributes.get("param_1");
    // org_id, corp_uin and uin are required Longs, and param_1 is an optional Long[] of uins. A
    // packet is built only when there is a positive org id or at least one uin; otherwise null is
    // returned and nothing is sent.
    if (orgId > 0L || userUins != null && userUins.length > 0)
    {
      TlvWriter writer = new TlvWriter(createBuffer());
      // Tag 31 goes out for any id that is not negative. A uin-only query with org_id 0 therefore
      // still carries tag 31 set to 0, while a negative id leaves it out.
      if (orgId >= 0L)
      {
        writer.write(new UInt32Tlv(31, 4, orgId));
      }
      if (userUins != null && userUins.length > 0)
      {
        UInt32[] uinValues = new UInt32[userUins.length];
        for (int i = 0; i < userUins.length; i++)
        {
          uinValues[i] = new UInt32(userUins[i].longValue());
        }
        writer.write(new UInt32ArrayTlv((short) 231, userUins.length * 4, uinValues));
      }
      byte[] body = writer.toByteArray();
      IoBuffer buffer = createBuffer();
      new CSHeader(body.length, 0, corpUin, uin, 104, (short) 0, (short) 0, null).writeTo(buffer);
      buffer.put(body);
      int length = buffer.position();
      result = new byte[length];
      System.arraycopy(buffer.array(), 0, result, 0, length);
    }
    return result;
  }

  @Override
  public void onResponse(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
  }

  @Override
  public boolean shouldParseResponse()
  {
    return true;
  }

  @Override
  public Object decodeResponse(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    // Dispatch uses the reply's command, not the request's, and matching ignores case. An unknown
    // command yields null. The result type differs by command: a Boolean for the inner-friend add,
    // an Integer for the licence count, Bundles for the online-info, simple-info, unbind, exmail
    // and inner-troop replies, and maps for the rest. The org-model decoders return null when the
    // runtime, the model or its collection is missing.
    String serviceCmd = fromMsg.getServiceCmd();
    if ("MobileHRTX.addcorpinnerfriend".equalsIgnoreCase(serviceCmd))
      return Boolean.valueOf(decodeAddCorpInnerFriend(msg, fromMsg));
    else if ("MobileHRTX.getlatestversion".equalsIgnoreCase(serviceCmd))
      return decodeGetLatestVersion(msg, fromMsg);
    else if ("MobileHRTX.getlargecapacitystatus".equalsIgnoreCase(serviceCmd))
      return decodeGetLargeCapacityStatus(msg, fromMsg);
    else if ("MobileHRTX.getorglist".equalsIgnoreCase(serviceCmd))
      return decodeGetOrgList(msg, fromMsg);
    else if ("MobileHRTX.getorglistex".equalsIgnoreCase(serviceCmd))
      return decodeGetOrgListEx(msg, fromMsg);
    else if ("MobileHRTX.getorginfo".equalsIgnoreCase(serviceCmd))
      return decodeGetOrgInfo(msg, fromMsg);
    else if ("MobileHRTX.getorgsonuserlist".equalsIgnoreCase(serviceCmd))
      return decodeGetOrgSonUserList(msg, fromMsg);
    else if ("MobileHRTX.getuserbasicinfoex".equalsIgnoreCase(serviceCmd))
      return decodeGetUserBasicInfoEx(msg, fromMsg);
    else if ("MobileHRTX.getuseronlineinfo".equalsIgnoreCase(serviceCmd))
      return decodeGetUserOnlineInfo(msg, fromMsg);
    else if ("MobileHRTX.getuserlistex".equalsIgnoreCase(serviceCmd))
      return decodeGetUserListEx(msg, fromMsg);
    else if ("MobileHRTX.getorguserpermissionlist".equalsIgnoreCase(serviceCmd))
      return decodeGetOrgUserPermissionList(msg, fromMsg);
    else if ("MobileHRTX.getdelaccounts".equalsIgnoreCase(serviceCmd))
      return decodeGetDelAccounts(msg, fromMsg);
    else if ("MobileHRTX.getUsrSimpleInfo".equalsIgnoreCase(serviceCmd))
      return decodeGetUserSimpleInfo(msg, fromMsg);
    else if ("MobileHRTX.unbindMobile".equalsIgnoreCase(serviceCmd))
      return decodeUnbindMobile(msg, fromMsg);
    else if ("MobileHRTX.requestExistNewExmail".equalsIgnoreCase(serviceCmd))
      return decodeRequestExistNewExmail(msg, fromMsg);
    else if ("MobileHRTX.fetchExReport".equalsIgnoreCase(serviceCmd))
      return decodeFetchExReport(msg, fromMsg);
    else if ("MobileHRTX.getorgstatus".equalsIgnoreCase(serviceCmd))
      return decodeGetOrgStatus(msg, fromMsg);
    else if ("MobileHRTX.setinnertroop".equalsIgnoreCase(serviceCmd))
      return decodeSetInnerTroop(msg, fromMsg);
    else if ("MobileHRTX.inviteqqgroupmember".equalsIgnoreCase(serviceCmd))
      return decodeInviteGroupMember(msg, fromMsg);
    else if ("MobileHRTX.CheckAuth".equalsIgnoreCase(serviceCmd))
      return decodeCheckAuth(msg, fromMsg);
    else if ("MobileHRTX.getLincesecnt".equalsIgnoreCase(serviceCmd))
      return decodeGetLicenseCount(msg, fromMsg);
    else
      return null;
  }

  /**
   * Parses the TLVs by hand rather than through TlvReader. Each field is a 1-byte tag, a 2-byte
   * unsigned length and that many bytes. The map gets error_code from tag 130 and version from tag
   * 131.
   */
  private Object decodeGetLatestVersion(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    Map map = new HashMap<>();
    while (buffer.hasRemaining())
    {
      int tag = buffer.get() & 0xff;
      int length = buffer.getUnsignedShort();
      switch (tag)
      {
      case 130:
        map.put("error_code", readIntField(length, buffer));
        break;
      case 131:
      {
        byte[] versionBytes = new byte[length];
        buffer.get(versionBytes, 0, length);
        // The version text is decoded with the platform default charset.
        map.put("version", new String(versionBytes));
        break;
      }
      default:
        // Unknown tags are skipped by reading their bytes into a throwaway array. This keeps the
        // buffer aligned on the next tag header.
        buffer.get(new byte[length], 0, length);
        break;
      }
    }
    return map;
  }

  /**
   * Length 2 reads an unsigned 16-bit value and length 4 a signed 32-bit value. Any other length
   * returns 0 without consuming anything, so those bytes are then read as the next tag.
   */
  private int readIntField(int length, IoBuffer buffer)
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
    default:
      break;
    }
    return value;
  }

  private boolean decodeAddCorpInnerFriend(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    boolean success = false;
    while (buffer.hasRemaining())
    {
      int tag = buffer.get() & 0xff;
      int length = buffer.getUnsignedShort();
      switch (tag)
      {
      case 130:
        // The result is true only when a tag 130 is present and holds 0; a reply without it gives
        // false. The value is read as 2 bytes whatever length the tag declares, and a later 130
        // overrides an earlier one.
        success = buffer.getUnsignedShort() == 0;
        break;
      default:
        buffer.get(new byte[length], 0, length);
        break;
      }
    }
    return success;
  }

  private Object decodeGetLargeCapacityStatus(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    Map map = new HashMap<>();
    while (buffer.hasRemaining())
    {
      int tag = buffer.get() & 0xff;
      int length = buffer.getUnsignedShort();
      switch (tag)
      {
      // Tags 31, 32 and 33 are read with fixed widths of 4, 1 and 2 bytes and are only logged, not
      // stored.
      case 31:
        QLog.d("BmqqBusinessService", 2, "decodeStatus licenceNum = " + buffer.getUnsignedInt());
        break;
      case 32:
        QLog.d("BmqqBusinessService", 2, "decodeStatus ithpage = " + (buffer.get() & 0xff));
        break;
      case 33:
        QLog.d("BmqqBusinessService", 2, "decodeStatus num = " + (long) buffer.getUnsignedShort());
        break;
      case 161:
      {
        byte[] statusBytes = new byte[length];
        buffer.get(statusBytes, 0, length);
        // The raw tag 161 bytes are the only value put in the map, so a reply without that tag
        // gives an empty map.
        map.put("status", statusBytes);
        break;
      }
      default:
        buffer.get(new byte[length], 0, length);
        break;
      }
    }
    return map;
  }

  private Object decodeGetOrgList(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    // TlvReader.readAll turns the rest of the buffer, after skipHeader, into TLV objects. The
    // casts in each case assume the type each tag carries.
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 130:
          map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 161:
        {
          byte[] fieldBytes = ((BinTlv) tlv).getBytes();
          int length = fieldBytes.length;
          // Tag 161 must be longer than 3 bytes and start with an unsigned count byte. The count
          // must be positive and below the field length. A 9-byte field with count 2 yields two
          // 4-byte department uids.
          if (fieldBytes != null && fieldBytes.length > 3)
          {
            IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
            short count = fieldBuffer.getUnsigned();
            if (count > 0 && count < length)
            {
              long[] departmentUids = new long[count];
              for (int i = 0; i < count; i++)
              {
                // When the bytes run out before count uids are read, the remaining slots stay 0
                // and each one is logged as dirty data.
                if (fieldBuffer.hasRemaining())
                {
                  departmentUids[i] = fieldBuffer.getUnsignedInt();
                }
                else
                {
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgList(): field161 is dirty data, f161: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgList(): field161 is dirty data, f161: " + BytesUtil.toHexString(fieldBytes));
                }
              }
              map.put("department_uids", departmentUids);
              // This break leaves the switch, so the ERROR 1 log below is reached only when the
              // count test fails.
              break;
            }
            if (QLog.isColorLevel())
            {
              QLog.w("BmqqBusinessService", 2,
                  "decodeGetOrgList(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
            }
            QLog.e("BmqqBusinessService", 1,
                "USER decodeGetOrgList(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
          }
          break;
        }
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeGetOrgList() Unknown tag: " + (int) tag);
          }
          QLog.e("BmqqBusinessService", 1, "USER decodeGetOrgList() Unknown tag: " + (int) tag);
          break;
        }
      }
    }
    else
    {
      // A reply with no TLVs leaves the map empty, so callers see neither error_code nor
      // department_uids.
      if (QLog.isColorLevel())
      {
        QLog.w("BmqqBusinessService", 2,
            "decodeGetOrgList(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString() + ", WupBuffer: "
            + BytesUtil.toHexString(fromMsg.getWupBuffer()));
      }
      QLog.e("BmqqBusinessService", 1,
          "USER decodeGetOrgList(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString() + ", WupBuffer: "
          + BytesUtil.toHexString(fromMsg.getWupBuffer()));
    }
    return map;
  }

  private Object decodeGetDelAccounts(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        // Tag 31 gives total_count as an int. Tags 231 and 232 are arrays of unsigned 32-bit
        // values, widened into the long[] entries del_uin_list and del_time_list.
        case 31:
          map.put("total_count", ((UInt32Tlv) tlv).getValue().intValue());
          break;
        case 130:
          map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 231:
        {
          // An empty or missing array leaves its key out of the map. Unknown tags are logged only
          // at color level, and a reply with no TLVs gives an empty map with no log.
          UInt32[] uinValues = ((UInt32ArrayTlv) tlv).getValues();
          if (uinValues != null && uinValues.length > 0)
          {
            long[] delUins = new long[uinValues.length];
            for (int i = 0; i < uinValues.length; i++)
            {
              delUins[i] = uinValues[i].longValue();
            }
            map.put("del_uin_list", delUins);
          }
          break;
        }
        case 232:
        {
          UInt32[] timeValues = ((UInt32ArrayTlv) tlv).getValues();
          if (timeValues != null && timeValues.length > 0)
          {
            long[] delTimes = new long[timeValues.length];
            for (int i = 0; i < timeValues.length; i++)
            {
              delTimes[i] = timeValues[i].longValue();
            }
            map.put("del_time_list", delTimes);
          }
          break;
        }
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeGetDelAccounts() Unknown tag: " + (int) tag);
          }
          break;
        }
      }
    }
    return map;
  }

  private Object decodeGetOrgListEx(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 33:
          // finish is true when tag 33 holds 0 and false for any other value.
          map.put("finish", ((UInt8Tlv) tlv).getValue().intValue() == 0);
          break;
        case 130:
          map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 161:
        {
          byte[] fieldBytes = ((BinTlv) tlv).getBytes();
          int length = fieldBytes.length;
          if (fieldBytes != null && fieldBytes.length > 3)
          {
            IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
            // The count is read as a signed byte. A first byte of 0x80 or more is therefore
            // negative, fails the count > 0 test and is logged as ERROR 1.
            byte count = fieldBuffer.get();
            if (count > 0 && count < length)
            {
              long[] departmentUids = new long[count];
              for (int i = 0; i < count; i++)
              {
                if (fieldBuffer.hasRemaining())
                {
                  departmentUids[i] = fieldBuffer.getUnsignedInt();
                }
                else
                {
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgListEx(): field161 is dirty data, f161: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgListEx(): field161 is dirty data, f161: " + BytesUtil.toHexString(fieldBytes));
                }
              }
              map.put("department_uids", departmentUids);
              break;
            }
            if (QLog.isColorLevel())
            {
              QLog.w("BmqqBusinessService", 2,
                  "decodeGetOrgListEx(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
            }
            QLog.e("BmqqBusinessService", 1,
                "USER decodeGetOrgListEx(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
          }
          break;
        }
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeGetOrgListEx() Unknown tag: " + (int) tag);
          }
          QLog.e("BmqqBusinessService", 1, "USER decodeGetOrgListEx() Unknown tag: ");
          break;
        }
      }
    }
    else
    {
      if (QLog.isColorLevel())
      {
        QLog.w("BmqqBusinessService", 2,
            "decodeGetOrgListEx(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString() + ", WupBuffer: "
            + BytesUtil.toHexString(fromMsg.getWupBuffer()));
      }
      QLog.e("BmqqBusinessService", 1,
          "USER decodeGetOrgListEx(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString() + ", WupBuffer: "
          + BytesUtil.toHexString(fromMsg.getWupBuffer()));
    }
    return map;
  }

  private Object decodeGetUserListEx(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        // Tag 63 carries the total member count for this command.
        case 63:
          map.put("total_count", ((UInt32Tlv) tlv).getValue().intValue());
          break;
        case 130:
          map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 161:
        {
          byte[] fieldBytes = ((BinTlv) tlv).getBytes();
          // The count here is 2 bytes wide, so the field must be longer than 4 bytes. With count 3
          // the uids start at offset 2, and member_uins gets three entries.
          if (fieldBytes != null && fieldBytes.length > 4)
          {
            int length = fieldBytes.length;
            IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
            int count = fieldBuffer.getUnsignedShort();
            if (count > 0 && count < length)
            {
              long[] memberUins = new long[count];
              for (int i = 0; i < count; i++)
              {
                if (fieldBuffer.hasRemaining())
                {
                  memberUins[i] = fieldBuffer.getUnsignedInt();
                }
                else
                {
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetUserListEx(): field161 is dirty data, f161: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetUserListEx(): field161 is dirty data, f161: " + BytesUtil.toHexString(fieldBytes));
                }
              }
              map.put("member_uins", memberUins);
              break;
            }
            if (QLog.isColorLevel())
            {
              QLog.w("BmqqBusinessService", 2,
                  "decodeGetUserListEx(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
            }
            QLog.e("BmqqBusinessService", 1,
                "USER decodeGetUserListEx(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
          }
          break;
        }
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeGetUserListEx() Unknown tag: " + (int) tag);
          }
          QLog.e("BmqqBusinessService", 1, "USER decodeGetUserListEx() Unknown tag: " + (int) tag);
          break;
        }
      }
    }
    else
    {
      if (QLog.isColorLevel())
      {
        QLog.w("BmqqBusinessService", 2,
            "decodeGetUserListEx(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString() + ", WupBuffer: "
            + BytesUtil.toHexString(fromMsg.getWupBuffer()));
      }
      QLog.e("BmqqBusinessService", 1,
          "USER decodeGetUserListEx(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString() + ", WupBuffer: "
          + BytesUtil.toHexString(fromMsg.getWupBuffer()));
    }
    return map;
  }

  private Object decodeGetOrgUserPermissionList(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    // The raw arrays are kept outside the loop so that their lengths can be compared after every
    // tag has been read.
    UInt64[] permissionValues = null;
    UInt32[] uinValues = null;
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 31:
          map.put("total_count", ((UInt32Tlv) tlv).getValue().intValue());
          break;
        case 32:
          map.put("current_count", ((UInt32Tlv) tlv).getIntValue());
          break;
        case 130:
          map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 231:
          uinValues = ((UInt32ArrayTlv) tlv).getValues();
          if (uinValues != null && uinValues.length > 0)
          {
            long[] uins = new long[uinValues.length];
            for (int i = 0; i < uinValues.length; i++)
            {
              uins[i] = uinValues[i].longValue();
            }
            map.put("get_org_uin_list", uins);
          }
          break;
        case 236:
          // Tag 236 holds 64-bit permission values, which are widened into a long[] under
          // get_org_permission_list.
          permissionValues = ((UInt64ArrayTlv) tlv).getValues();
          if (permissionValues != null && permissionValues.length > 0)
          {
            long[] permissions = new long[permissionValues.length];
            for (int i = 0; i < permissionValues.length; i++)
            {
              permissions[i] = permissionValues[i].longValue();
            }
            map.put("get_org_permission_list", permissions);
          }
          break;
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeGetOrgUserPermissionList() Unknown tag: " + (int) tag);
          }
          break;
        }
      }
    }
    else if (QLog.isColorLevel())
    {
      QLog.w("BmqqBusinessService", 2,
          "decodeGetOrgUserPermissionList(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
          + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
    }
    // uin list and permission list must line up one to one
    if (permissionValues != null && uinValues != null && permissionValues.length > 0
        && permissionValues.length != uinValues.length)
    {
      // Error code 100 replaces any error_code from the server when both lists are present, the
      // permission list is not empty and the lengths differ, for example 3 uins against 2
      // permissions. If either list is missing, the check is skipped.
      map.put("error_code", 100);
    }
    // The request's uin list, req_start and req_count are copied into the result unchanged. The
    // receiver gets the request's parameters alongside the reply.
    Map attributes = msg.getAttributes();
    map.put("get_org_user_permission_request_uin_list", attributes.get("get_org_user_permission_request_uin_list"));
    map.put("req_start", attributes.get("req_start"));
    map.put("req_count", attributes.get("req_count"));
    return map;
  }

  /**
   * Decodes the reply to encodeGetOrgSonUserList against the same getDepartmentUpdates collection
   * that built the request. It returns null when the runtime, the model or that collection is
   * missing or empty. The collection is changed in place: a uid with no entry gets a new
   * Department stored into it, and user-list timestamps and member counts are set on the entries.
   */
  private Object decodeGetOrgSonUserList(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    long uin = (Long) msg.getAttribute("uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    HashMap map;
    if (app == null)
    {
      map = null;
    }
    else
    {
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel == null)
      {
        map = null;
      }
      else
      {
        LongSparseArray departments = orgModel.getDepartmentUpdates();
        if (departments != null && departments.size() > 0)
        {
          // The number of departments sent caps every count that tags 161, 162 and 163 may carry.
          int departmentCount = departments.size();
          map = new HashMap<>();
          IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
          skipHeader(buffer);
          BaseTlv[] tlvs = TlvReader.readAll(buffer);
          if (tlvs != null && tlvs.length > 0)
          {
            for (BaseTlv tlv : tlvs)
            {
              short tag = tlv.getTag();
              switch (tag)
              {
              case 130:
                map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
                break;
              case 161:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                // Each tag 161 entry is a 4-byte uid, a 4-byte user-list timestamp and a 2-byte
                // value. When that value is positive, a 1-byte member count follows, then that
                // many 4-byte member uins and a 2-byte trailer.
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  short count = fieldBuffer.getUnsigned();
                  // A count of 0, or more than the departments sent, is logged as ERROR 4 and the
                  // field is ignored.
                  if (count > 0 && count <= departmentCount)
                  {
                    List updatedDepartments = new ArrayList<>();
                    List updatedEdges = new ArrayList<>();
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        long departmentUid = fieldBuffer.getUnsignedInt();
                        // The uid is looked up in the model's own collection, so updates land on
                        // the same Department objects the model holds.
                        Department department = (Department) departments.get(departmentUid);
                        if (department == null)
                        {
                          department = new Department(departmentUid);
                          departments.put(departmentUid, department);
                        }
                        updatedDepartments.add(department);
                        department.setUserListTimestamp(fieldBuffer.getUnsignedInt());
                        // A zero value means no member block follows, and the department's member
                        // count is left as it was.
                        if (fieldBuffer.getUnsignedShort() > 0)
                        {
                          short memberCount = fieldBuffer.getUnsigned();
                          // Member blocks of 1 to 160 uins are turned into edges. Any other count
                          // is logged as ERROR 2 but is still passed to setMemberCount.
                          if (memberCount > 0 && memberCount <= 160)
                          {
                            // order numbers members from 1 in reply order, so a block of 3 uins
                            // yields edges with orders 1, 2 and 3. order still advances when the
                            // bytes run out, so a missing uin uses up a number.
                            short order = 0;
                            for (int j = 0; j < memberCount; j++)
                            {
                              order++;
                              if (fieldBuffer.hasRemaining())
                              {
                                // Member uins go into the edges as decimal strings, while
                                // department uids stay long.
                                String memberUin = String.valueOf(fieldBuffer.getUnsignedInt());
                                updatedEdges.add(new EdgeD2M(departmentUid, memberUin, order, true));
                              }
                              else
                              {
                                if (QLog.isColorLevel())
                                {
                                  QLog.w("BmqqBusinessService", 2,
                                      "decodeGetOrgSonUserList(): f161 is ERROR 1, f161: "
                                      + BytesUtil.toHexString(fieldBytes));
                                }
                                QLog.e("BmqqBusinessService", 1,
                                    "USER decodeGetOrgSonUserList(): f161 is ERROR 1, f161: "
                                    + BytesUtil.toHexString(fieldBytes));
                              }
                            }
                          }
                          else
                          {
                            if (QLog.isColorLevel())
                            {
                              QLog.w("BmqqBusinessService", 2,
                                  "decodeGetOrgSonUserList(): f161 is ERROR 2, f161: "
                                  + BytesUtil.toHexString(fieldBytes));
                            }
                            QLog.e("BmqqBusinessService", 1,
                                "USER decodeGetOrgSonUserList(): f161 is ERROR 2, f161: "
                                + BytesUtil.toHexString(fieldBytes));
                          }
                          department.setMemberCount(memberCount);
                          // The 2-byte trailer after the member block is read and discarded so the
                          // next department entry starts in the right place.
                          fieldBuffer.getUnsignedShort();
                        }
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetOrgSonUserList(): f161 is ERROR 3, f161: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetOrgSonUserList(): f161 is ERROR 3, f161: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    // departments is the model's own collection, now including any Department
                    // created above.
                    map.put("departments", departments);
                    map.put("updated_departments", updatedDepartments);
                    map.put("updated_d2ms", updatedEdges);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgSonUserList(): f161 is ERROR 4, f161: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgSonUserList(): f161 is ERROR 4, f161: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              case 162:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                // Tags 162 and 163 list department uids as unsigned 4-byte values after a 1-byte
                // count, under the same bound of 1 to the number sent. They are returned as
                // not_update_department_uids and deprecated_department_uids.
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  short count = fieldBuffer.getUnsigned();
                  if (count > 0 && count <= departmentCount)
                  {
                    List notUpdatedUids = new ArrayList<>();
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        notUpdatedUids.add(Long.valueOf(fieldBuffer.getUnsignedInt()));
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetOrgSonUserList(): f162 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetOrgSonUserList(): f162 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("not_update_department_uids", notUpdatedUids);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgSonUserList(): f162 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgSonUserList(): f162 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              case 163:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  short count = fieldBuffer.getUnsigned();
                  if (count > 0 && count <= departmentCount)
                  {
                    List deprecatedUids = new ArrayList<>();
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        deprecatedUids.add(Long.valueOf(fieldBuffer.getUnsignedInt()));
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetOrgSonUserList(): f163 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetOrgSonUserList(): f163 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("deprecated_department_uids", deprecatedUids);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgSonUserList(): f163 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgSonUserList(): f163 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              case 164:
                // Tag 164 is accepted and ignored, so it is not logged as unknown.
                break;
              default:
                if (QLog.isColorLevel())
                {
                  QLog.w("BmqqBusinessService", 2, "decodeGetOrgSonUserList() Unknown tag: " + (int) tag);
                }
                QLog.e("BmqqBusinessService", 1, "USER decodeGetOrgSonUserList() Unknown tag: " + (int) tag);
                break;
              }
            }
          }
          else
          {
            if (QLog.isColorLevel())
            {
              QLog.w("BmqqBusinessService", 2,
                  "decodeGetOrgSonUserList(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
                  + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
            }
            QLog.e("BmqqBusinessService", 1,
                "USER decodeGetOrgSonUserList(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
                + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
          }
        }
        else
        {
          map = null;
        }
      }
    }
    return map;
  }

  /**
   * Decodes the reply to encodeGetOrgInfo against the model's getDepartmentUpdates. It returns
   * null in the same cases as decodeGetOrgSonUserList and updates the collection in place the same
   * way. It sets names, info timestamps and sub-department counts, and returns
   * department-to-department edges under "updated_d2ds".
   */
  private Object decodeGetOrgInfo(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    long uin = (Long) msg.getAttribute("uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    HashMap map;
    if (app == null)
    {
      map = null;
    }
    else
    {
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel == null)
      {
        map = null;
      }
      else
      {
        LongSparseArray departments = orgModel.getDepartmentUpdates();
        if (departments != null && departments.size() > 0)
        {
          int departmentCount = departments.size();
          map = new HashMap<>();
          IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
          skipHeader(buffer);
          BaseTlv[] tlvs = TlvReader.readAll(buffer);
          if (tlvs != null && tlvs.length > 0)
          {
            for (BaseTlv tlv : tlvs)
            {
              short tag = tlv.getTag();
              switch (tag)
              {
              case 130:
                map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
                break;
              case 161:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                int length = fieldBytes.length;
                // Each entry is a 4-byte uid, 4 bytes that are skipped, a 4-byte info timestamp, a
                // 1-byte name length with the UTF-8 name bytes, and a 2-byte value. When that
                // value is positive, a 1-byte child count follows, then that many 4-byte child
                // uids and a 2-byte trailer.
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  // The count is a signed byte here, so values from 0x80 up fail the positive test
                  // and are logged as ERROR 2. Positive counts may not exceed the departments
                  // sent.
                  byte count = fieldBuffer.get();
                  if (count > 0 && count <= departmentCount)
                  {
                    List updatedDepartments = new ArrayList<>();
                    List updatedEdges = new ArrayList<>();
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        long departmentUid = fieldBuffer.getUnsignedInt();
                        Department department = (Department) departments.get(departmentUid);
                        if (department == null)
                        {
                          department = new Department(departmentUid);
                          departments.put(departmentUid, department);
                        }
                        updatedDepartments.add(department);
                        fieldBuffer.getUnsignedInt();
                        department.setInfoTimestamp(fieldBuffer.getUnsignedInt());
                        short nameLength = fieldBuffer.getUnsigned();
                        // A name is read only when its length is positive and below the length of
                        // the whole field. A zero length keeps the existing name and consumes no
                        // name bytes.
                        if (nameLength > 0 && nameLength < length)
                        {
                          byte[] nameBytes = new byte[nameLength];
                          fieldBuffer.get(nameBytes);
                          String name;
                          try
                          {
                            // "utf-8" is a charset every Java platform must support, so the
                            // fallback to an empty name is not reached in practice.
                            name = new String(nameBytes, "utf-8");
                          }
                          catch (UnsupportedEncodingException e)
                          {
                            e.printStackTrace();
                            QLog.w("BmqqBusinessService", 1, e.getMessage());
                            name = "";
                          }
                          department.setName(name);
                        }
                        if (fieldBuffer.getUnsignedShort() > 0)
                        {
                          short childCount = fieldBuffer.getUnsigned();
                          // Children counts of 1 to 160 become edges numbered from 1 in reply
                          // order. An out-of-range count is not logged here, and
                          // setSubDepartmentCount receives it either way.
                          if (childCount > 0 && childCount <= 160)
                          {
                            short order = 0;
                            for (int j = 0; j < childCount; j++)
                            {
                              order++;
                              // A child uid missing because the bytes ran out is skipped without a
                              // log, though its order number is still used.
                              if (fieldBuffer.hasRemaining())
                              {
                                long childUid = fieldBuffer.getUnsignedInt();
                                updatedEdges.add(new EdgeD2D(departmentUid, childUid, order));
                              }
                            }
                          }
                          department.setSubDepartmentCount(childCount);
                          fieldBuffer.getUnsignedShort();
                        }
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetOrgInfo(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetOrgInfo(): f161 is ERROR 1, f161: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("departments", departments);
                    map.put("updated_departments", updatedDepartments);
                    map.put("updated_d2ds", updatedEdges);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgInfo(): f161 is ERROR 2, f161: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgInfo(): f161 is ERROR 2, f161: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              case 162:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  short count = fieldBuffer.getUnsigned();
                  if (count > 0 && count <= departmentCount)
                  {
                    List notUpdatedUids = new ArrayList<>();
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        notUpdatedUids.add(Long.valueOf(fieldBuffer.getUnsignedInt()));
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetOrgSonUserList(): f162 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetOrgSonUserList(): f162 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("not_update_department_uids", notUpdatedUids);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgSonUserList(): f162 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgSonUserList(): f162 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              case 163:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  short count = fieldBuffer.getUnsigned();
                  if (count > 0 && count <= departmentCount)
                  {
                    List deprecatedUids = new ArrayList<>();
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        deprecatedUids.add(Long.valueOf(fieldBuffer.getUnsignedInt()));
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetOrgInfo(): f163 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetOrgInfo(): f163 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("deprecated_department_uids", deprecatedUids);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgInfo(): f163 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgInfo(): f163 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              default:
                if (QLog.isColorLevel())
                {
                  QLog.w("BmqqBusinessService", 2, "decodeGetOrgInfo() Unknown tag: " + (int) tag);
                }
                QLog.e("BmqqBusinessService", 1, "USER decodeGetOrgInfo() Unknown tag: " + (int) tag);
                break;
              }
            }
          }
          else
          {
            if (QLog.isColorLevel())
            {
              QLog.w("BmqqBusinessService", 2,
                  "decodeGetOrgInfo(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
                  + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
            }
            QLog.e("BmqqBusinessService", 1,
                "USER decodeGetOrgInfo(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
                + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
          }
        }
        else
        {
          map = null;
        }
      }
    }
    return map;
  }

  /**
   * Decodes the reply to encodeGetUserBasicInfoEx against the model's getPendingMembers and
   * returns null when the runtime, the model or that collection is missing or empty. Members found
   * in the collection are updated in place. A uin not found gets a fresh Member that appears only
   * in updated_members and is not added to the collection. The first department listed for a
   * member also decides which of its existing department edges is marked primary.
   */
  private Object decodeGetUserBasicInfoEx(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    long uin = (Long) msg.getAttribute("uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    HashMap map;
    if (app == null)
    {
      map = null;
    }
    else
    {
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel == null)
      {
        map = null;
      }
      else
      {
        LongSparseArray members = orgModel.getPendingMembers();
        // With a pending collection present but no TLVs in the reply, an empty map is returned
        // without a log.
        if (members != null && members.size() > 0)
        {
          int memberCount = members.size();
          map = new HashMap<>();
          IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
          skipHeader(buffer);
          BaseTlv[] tlvs = TlvReader.readAll(buffer);
          if (tlvs != null && tlvs.length > 0)
          {
            for (BaseTlv tlv : tlvs)
            {
              short tag = tlv.getTag();
              switch (tag)
              {
              case 130:
                map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
                break;
              case 161:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                int length = fieldBytes.length;
                // Each entry is a 4-byte uin, a 1-byte sex and a 2-byte value; when that value is
                // positive, a 1-byte department count, the department uids and a 2-byte trailer
                // follow. Then come 4-byte flags, a 4-byte info timestamp, name, duty, mobile and
                // mail each with a 1-byte length, and phone with a 2-byte length.
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  short count = fieldBuffer.getUnsigned();
                  // The count is capped by the size of the whole pending collection, not by the
                  // 100 or fewer members this request sent.
                  if (count > 0 && count <= memberCount)
                  {
                    List updatedMembers = new ArrayList<>(count);
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        long memberUinValue = fieldBuffer.getUnsignedInt();
                        // The lookup key is the numeric uin, while the Member and the edge lookup
                        // below use its decimal string.
                        Member member = (Member) members.get(memberUinValue);
                        String memberUin = String.valueOf(memberUinValue);
                        if (member == null)
                        {
                          member = new Member();
                          member.setUin(memberUin);
                        }
                        member.setSex((byte) fieldBuffer.getUnsigned());
                        if (fieldBuffer.getUnsignedShort() > 0)
                        {
                          short departmentCount = fieldBuffer.getUnsigned();
                          // Department lists of 1 to 20 uids are read; any other count is logged
                          // as ERROR 2 and no uids are read.
                          if (departmentCount > 0 && departmentCount <= 20)
                          {
                            for (int j = 0; j < departmentCount; j++)
                            {
                              if (fieldBuffer.hasRemaining())
                              {
                                // Only the first department uid changes anything; the later ones
                                // are read just to move past them.
                                long departmentUid = fieldBuffer.getUnsignedInt();
                                // the first department listed is the member's primary one
                                if (j == 0)
                                {
                                  List edges = orgModel.getEdgeD2MsByUin(memberUin);
                                  // Primary flags change only for a member with more than one
                                  // edge. With edges in departments 10, 20 and 30 and a first
                                  // listed department of 20, edge 20 becomes primary and 10 and 30
                                  // do not, and the whole list is passed to updateEdgeD2Ms.
                                  if (edges != null && edges.size() > 1)
                                  {
                                    for (EdgeD2M edge : (List<EdgeD2M>) edges)
                                    {
                                      if (edge.getDepartmentUid() == departmentUid)
                                      {
                                        edge.setPrimary(true);
                                        continue;
                                      }
                                      edge.setPrimary(false);
                                    }
                                    orgModel.updateEdgeD2Ms(edges);
                                  }
                                }
                              }
                              else
                              {
                                if (QLog.isColorLevel())
                                {
                                  QLog.w("BmqqBusinessService", 2,
                                      "decodeGetUserBasicInfoEx(): f161 is ERROR 1, f161: "
                                      + BytesUtil.toHexString(fieldBytes));
                                }
                                QLog.e("BmqqBusinessService", 1,
                                    "USER decodeGetUserBasicInfoEx(): f161 is ERROR 1, f161: "
                                    + BytesUtil.toHexString(fieldBytes));
                              }
                            }
                          }
                          else
                          {
                            if (QLog.isColorLevel())
                            {
                              QLog.w("BmqqBusinessService", 2,
                                  "decodeGetUserBasicInfoEx(): f161 is ERROR 2, f161: "
                                  + BytesUtil.toHexString(fieldBytes));
                            }
                            QLog.e("BmqqBusinessService", 1,
                                "USER decodeGetUserBasicInfoEx(): f161 is ERROR 2, f161: "
                                + BytesUtil.toHexString(fieldBytes));
                          }
                          fieldBuffer.getUnsignedShort();
                        }
                        // Flags are read as unsigned 32 bits and narrowed to int, so 0xFFFFFFFF is
                        // stored as -1.
                        member.setFlags((int) fieldBuffer.getUnsignedInt());
                        member.setInfoTimestamp(fieldBuffer.getUnsignedInt());
                        short nameLength = fieldBuffer.getUnsigned();
                        // Each text field is taken only when its length is positive and below the
                        // field length. A zero length keeps the member's current value and
                        // consumes no text bytes.
                        if (nameLength > 0 && nameLength < length)
                        {
                          byte[] textBytes = new byte[nameLength];
                          fieldBuffer.get(textBytes);
                          String text;
                          try
                          {
                            text = new String(textBytes, "utf-8");
                          }
                          catch (UnsupportedEncodingException e)
                          {
                            e.printStackTrace();
                            QLog.w("BmqqBusinessService", 1, e.getMessage());
                            text = "";
                          }
                          member.setName(text);
                        }
                        short dutyLength = fieldBuffer.getUnsigned();
                        if (dutyLength > 0 && dutyLength < length)
                        {
                          byte[] textBytes = new byte[dutyLength];
                          fieldBuffer.get(textBytes);
                          String text;
                          try
                          {
                            text = new String(textBytes, "utf-8");
                          }
                          catch (UnsupportedEncodingException e)
                          {
                            e.printStackTrace();
                            QLog.w("BmqqBusinessService", 1, e.getMessage());
                            text = "";
                          }
                          member.setDuty(text);
                        }
                        short mobileLength = fieldBuffer.getUnsigned();
                        if (mobileLength > 0 && mobileLength < length)
                        {
                          byte[] textBytes = new byte[mobileLength];
                          fieldBuffer.get(textBytes);
                          String text;
                          try
                          {
                            text = new String(textBytes, "utf-8");
                          }
                          catch (UnsupportedEncodingException e)
                          {
                            e.printStackTrace();
                            QLog.w("BmqqBusinessService", 1, e.getMessage());
                            text = "";
                          }
                          member.setMobile(text);
                        }
                        short mailLength = fieldBuffer.getUnsigned();
                        if (mailLength > 0 && mailLength < length)
                        {
                          byte[] textBytes = new byte[mailLength];
                          fieldBuffer.get(textBytes);
                          String text;
                          try
                          {
                            text = new String(textBytes, "utf-8");
                          }
                          catch (UnsupportedEncodingException e)
                          {
                            e.printStackTrace();
                            QLog.w("BmqqBusinessService", 1, e.getMessage());
                            text = "";
                          }
                          member.setMail(text);
                        }
                        // The phone length is the only one of the five text lengths that is 2
                        // bytes wide.
                        int phoneLength = fieldBuffer.getUnsignedShort();
                        if (phoneLength > 0 && phoneLength < length)
                        {
                          byte[] textBytes = new byte[phoneLength];
                          fieldBuffer.get(textBytes);
                          String text;
                          try
                          {
                            text = new String(textBytes, "utf-8");
                          }
                          catch (UnsupportedEncodingException e)
                          {
                            e.printStackTrace();
                            QLog.w("BmqqBusinessService", 1, e.getMessage());
                            text = "";
                          }
                          member.setPhone(text);
                        }
                        updatedMembers.add(member);
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetUserBasicInfoEx(): f161 is ERROR 8, f161: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetUserBasicInfoEx(): f161 is ERROR 8, f161: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("members", members);
                    map.put("updated_members", updatedMembers);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetUserBasicInfoEx(): f161 is ERROR 9, f161: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetUserBasicInfoEx(): f161 is ERROR 9, f161: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              // Tag 162 is accepted and ignored, so it is not logged as unknown.
              case 162:
                break;
              case 163:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  short count = fieldBuffer.getUnsigned();
                  if (count > 0 && count <= memberCount)
                  {
                    // Deprecated members are returned as decimal uin strings. Slots whose bytes
                    // ran out stay null.
                    String[] deprecatedUins = new String[count];
                    for (int i = 0; i < count; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        deprecatedUins[i] = String.valueOf(fieldBuffer.getUnsignedInt());
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetUserBasicInfoEx(): f163 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetUserBasicInfoEx(): f163 is ERROR 1, f163: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("deprecated_member_uins", deprecatedUins);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetUserBasicInfoEx(): f163 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetUserBasicInfoEx(): f163 is ERROR 2, f163: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              default:
                if (QLog.isColorLevel())
                {
                  QLog.w("BmqqBusinessService", 2, "decodeGetUserBasicInfoEx() Unknown tag: " + (int) tag);
                }
                QLog.e("BmqqBusinessService", 1, "USER decodeGetUserBasicInfoEx() Unknown tag: " + (int) tag);
                break;
              }
            }
          }
        }
        else
        {
          map = null;
        }
      }
    }
    return map;
  }

  /**
   * Returns a Bundle that echoes org_id and the requested uins from the request. It adds
   * error_code and a list of online records decoded from tag 161.
   */
  private Object decodeGetUserOnlineInfo(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    Bundle bundle = new Bundle();
    // org_id must still be on the request as a Long, since it is unboxed here.
    bundle.putLong("org_id", (Long) msg.getAttribute("org_id"));
    Long[] userUins = (Long[]) msg.getAttribute("param_1");
    if (userUins != null && userUins.length > 0)
    {
      long[] uins = new long[userUins.length];
      for (int i = 0; i < userUins.length; i++)
      {
        uins[i] = userUins[i];
      }
      bundle.putLongArray("param_1", uins);
    }
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 130:
          bundle.putInt("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 161:
        {
          byte[] fieldBytes = ((BinTlv) tlv).getBytes();
          int length = fieldBytes.length;
          // A field of 6 bytes or fewer yields no records and no param_2 key.
          if (length > 6)
          {
            ArrayList infos = new ArrayList<>();
            int offset = 0;
            // each record needs a 4-byte uin and a 1-byte entry count
            while (offset + 5 <= length)
            {
              // A record needs at least 5 bytes. It is added even when its entry loop stops early
              // because fewer than two bytes are left.
              BmqqOrgUserOnlineInfo info = new BmqqOrgUserOnlineInfo();
              // PkgTools.getUnsignedInt reads at an explicit array offset, so the offset is
              // advanced by hand after each field.
              info.uin = PkgTools.getUnsignedInt(fieldBytes, offset);
              offset += 4;
              // The entry count is a single byte read as a signed value.
              int entryCount = fieldBytes[offset];
              offset++;
              // each entry is a (terminal type, status) byte pair
              for (; entryCount > 0 && offset + 2 <= length; entryCount = (byte) (entryCount - 1))
              {
                byte terminalType = fieldBytes[offset];
                offset++;
                // Terminal types set separate bits: type 1 sets 1, type 3 sets 2 and type 2 sets
                // 4, while other types add nothing. A record with the pairs (1, 5) and (3, 0) ends
                // with flags 3 and status 5.
                if (terminalType == 1)
                {
                  info.flags |= 1;
                }
                else if (terminalType == 2)
                {
                  info.flags |= 4;
                }
                else if (terminalType == 3)
                {
                  info.flags |= 2;
                }
                byte status = fieldBytes[offset];
                // Only a non-zero status from terminal type 1 is kept. Statuses paired with other
                // types are read and dropped.
                if (status != 0 && terminalType == 1)
                {
                  info.status = status;
                }
                offset++;
              }
              infos.add(info);
            }
            bundle.putParcelableArrayList("param_2", infos);
          }
          break;
        }
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeGetUserOnlineInfoRsp() Unknown tag: " + (int) tag);
          }
          QLog.e("BmqqBusinessService", 1, "USER decodeGetUserOnlineInfoRsp() Unknown tag: " + (int) tag);
          break;
        }
      }
    }
    return bundle;
  }

  /**
   * Asks about one user: the uin attribute goes in tag 31, and the header carries param_1 with 0
   * in the corp slot. corp_uin must still be present as a Long, since it is unboxed first.
   */
  private byte[] encodeGetUserSimpleInfo(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    ((Long) attributes.get("corp_uin")).longValue();
    long uin = (Long) attributes.get("uin");
    long selfUin = (Long) attributes.get("param_1");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, uin));
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, 0L, selfUin, 40, (short) 0, (short) 0, null);
    IoBuffer buffer = createBuffer();
    byte[] headerBytes = new TlvWriter(header.writeTo(buffer)).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  private Object decodeGetUserSimpleInfo(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    Bundle bundle = new Bundle();
    BmqqUserSimpleInfo info = new BmqqUserSimpleInfo();
    long uin = (Long) msg.getAttribute("uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    // The account runtime serves only as a gate here; without it, null is returned instead of a
    // Bundle.
    if (app == null)
    {
      bundle = null;
    }
    else
    {
      IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
      buffer.getUnsignedInt();
      // The header is parsed with CSHeader.readFrom and kept rather than skipped, because a
      // non-zero result code uses its uin.
      CSHeader header = CSHeader.readFrom(buffer);
      BaseTlv[] tlvs = TlvReader.readAll(buffer);
      if (tlvs != null && tlvs.length > 0)
      {
        for (BaseTlv tlv : tlvs)
        {
          short tag = tlv.getTag();
          switch (tag)
          {
          case 31:
          {
            long peerUin = ((UInt32Tlv) tlv).getLongValue();
            // A uin of 0 is logged and leaves info.uin unset.
            if (peerUin > 0L)
            {
              info.uin = String.valueOf(peerUin);
              break;
            }
            if (QLog.isColorLevel())
            {
              QLog.e("BmqqBusinessService", 2, "Eerror get bmqq user info peer :" + peerUin);
            }
            break;
          }
          case 130:
          {
            int resultCode = ((UInt16Tlv) tlv).getIntValue();
            bundle.putInt("result", resultCode);
            // A non-zero result sets info.uin from the header. If tag 31 arrives after tag 130
            // with a positive uin, it replaces that value.
            if (resultCode != 0)
            {
              info.uin = header.getUin().toString();
              if (QLog.isColorLevel())
              {
                QLog.e("BmqqBusinessService", 2, "Eerror get bmqq user info code:" + resultCode);
              }
            }
            break;
          }
          // Tags 131 to 141 fill the text fields. 133 has no case and is logged as unknown, and
          // 161 is ignored.
          case 131:
            info.account = ((StringTlv) tlv).getString();
            break;
          case 132:
            info.name = ((StringTlv) tlv).getString();
            break;
          case 134:
            info.duty = ((StringTlv) tlv).getString();
            break;
          case 135:
            info.fax = ((StringTlv) tlv).getString();
            break;
          case 136:
            info.mobile = ((StringTlv) tlv).getString();
            break;
          case 137:
            info.mail = ((StringTlv) tlv).getString();
            break;
          case 138:
            info.nickname = ((StringTlv) tlv).getString();
            break;
          case 139:
            info.remark = ((StringTlv) tlv).getString();
            break;
          case 140:
            info.tel = ((StringTlv) tlv).getString();
            break;
          case 141:
            info.company = ((StringTlv) tlv).getString();
            break;
          case 161:
            break;
          default:
            if (QLog.isColorLevel())
            {
              QLog.w("BmqqBusinessService", 2, "decodeGetUserSimpleInfo() Unknown tag: " + (int) tag);
            }
            break;
          }
        }
      }
      // info is attached even when no TLVs were read. The caller then gets a Bundle with an empty
      // info and no result key.
      bundle.putParcelable("info", info);
    }
    return bundle;
  }

  /**
   * The header carries param_1 with 0 in the corp slot. Tag 31 holds the uin attribute, and tag
   * 131 the mobile string from param_2, which must not be null since its length is taken.
   */
  private byte[] encodeUnbindMobile(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    ((Long) attributes.get("corp_uin")).longValue();
    long uin = (Long) attributes.get("uin");
    long selfUin = (Long) attributes.get("param_1");
    String mobile = (String) attributes.get("param_2");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, uin));
    writer.write(new StringTlv(131, mobile.length(), mobile));
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, 0L, selfUin, 47, (short) 0, (short) 0, null);
    IoBuffer buffer = createBuffer();
    byte[] headerBytes = new TlvWriter(header.writeTo(buffer)).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  /**
   * Only tag 130 is kept, stored under result. The uin attribute is unboxed first, so the request
   * must still carry it.
   */
  private Object decodeUnbindMobile(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    Bundle bundle = new Bundle();
    ((Long) msg.getAttribute("uin")).longValue();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    buffer.getUnsignedInt();
    CSHeader.readFrom(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 130:
        {
          int resultCode = ((UInt16Tlv) tlv).getIntValue();
          bundle.putInt("result", resultCode);
          if (resultCode != 0 && QLog.isColorLevel())
          {
            QLog.e("BmqqBusinessService", 2, "Eerror get bmqq user info code:" + resultCode);
          }
          break;
        }
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeUnbindMobile() Unknown tag: " + (int) tag);
          }
          break;
        }
      }
    }
    return bundle;
  }

  private byte[] encodeFetchExReport(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    ((Long) attributes.get("corp_uin")).longValue();
    long uin = (Long) attributes.get("uin");
    long reportId = (Long) attributes.get("param_1");
    Integer fetchType = (Integer) attributes.get("param_2");
    TlvWriter writer = new TlvWriter(createBuffer());
    // The report id passes through its decimal string into a 64-bit tag 31. param_2 is sent as its
    // low byte in tag 32, and tag 33 always carries 0. The header carries uin with 0 in the corp
    // slot.
    writer.write(new UInt64Tlv((short) 31, 8, new UInt64(String.valueOf(reportId))));
    writer.write(new UInt8Tlv(32, 1, (short) fetchType.byteValue()));
    Integer reserved = 0;
    writer.write(new UInt8Tlv(33, 1, (short) reserved.byteValue()));
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, 0L, uin, 50, (short) 0, (short) 0, null);
    IoBuffer buffer = createBuffer();
    byte[] headerBytes = new TlvWriter(header.writeTo(buffer)).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  /**
   * Reports arrive as one flat run of TLVs rather than nested records. Tag 32 starts a new
   * BmqqPluginMsg, tag 33 sets its time and adds it to msglist, and tags 131 to 135 set text
   * fields on the message started last. The list holds references, so text tags that follow tag 33
   * still reach the listed message.
   */
  private Object decodeFetchExReport(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    ((Long) msg.getAttribute("uin")).longValue();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    buffer.getUnsignedInt();
    CSHeader.readFrom(buffer);
    List msgList = new ArrayList<>();
    BmqqPluginMsg pluginMsg = null;
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        switch (tlv.getTag())
        {
        case 31:
          // total comes from a 1-byte tag and is stored as an int.
          map.put("total", (int) ((UInt8Tlv) tlv).getShortValue());
          break;
        case 32:
          // each report starts with its id
          pluginMsg = new BmqqPluginMsg();
          pluginMsg.setMsgId(((UInt32Tlv) tlv).getIntValue());
          break;
        case 33:
        {
          // The day text is built from the time divided by 100000, formatted with the month-day
          // pattern in Locale.CHINA.
          long time = ((UInt64Tlv) tlv).getValue().longValue();
          pluginMsg.setTime(time);
          pluginMsg.setDateText(new SimpleDateFormat("MM\u6708dd\u65e5", Locale.CHINA)
              .format(new Date(time / 100000L)));
          msgList.add(pluginMsg);
          break;
        }
        case 130:
        {
          int resultCode = ((UInt16Tlv) tlv).getIntValue();
          map.put("result", resultCode);
          // A non-zero result returns at once with only total and result, without msglist.
          if (resultCode != 0)
          {
            return map;
          }
          break;
        }
        case 131:
          pluginMsg.setTitle(((StringTlv) tlv).getString());
          break;
        case 132:
          pluginMsg.setSummary(((StringTlv) tlv).getString());
          break;
        case 133:
          pluginMsg.setUrl(((StringTlv) tlv).getString());
          break;
        case 134:
          pluginMsg.setIconUrl(((StringTlv) tlv).getString());
          break;
        case 135:
          pluginMsg.setSource(((StringTlv) tlv).getString());
          break;
        default:
          break;
        }
      }
    }
    map.put("msglist", msgList);
    return map;
  }

  private byte[] encodeRequestExistNewExmail(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long corpUin = (Long) attributes.get("corp_uin");
    ((Long) attributes.get("uin")).longValue();
    long selfUin = (Long) attributes.get("param_1");
    // The body is empty: the writer's buffer receives no TLVs. corp_uin and param_1 go into the
    // header, and uin must be present as a Long.
    byte[] body = new TlvWriter(createBuffer()).toByteArray();
    CSHeader header = new CSHeader(body.length, 0, corpUin, selfUin, 48, (short) 0, (short) 0, null);
    IoBuffer buffer = createBuffer();
    byte[] headerBytes = new TlvWriter(header.writeTo(buffer)).toByteArray();
    int length = headerBytes.length;
    // The array is sized header plus body. With the body empty, copying the header fills it.
    byte[] result = new byte[body.length + length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    return result;
  }

  /**
   * Copies tag 31 to exist, tag 32 to timestamp and tag 130 to result. A missing tag leaves its
   * key out of the Bundle.
   */
  private Object decodeRequestExistNewExmail(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    Bundle bundle = new Bundle();
    ((Long) msg.getAttribute("uin")).longValue();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    buffer.getUnsignedInt();
    CSHeader.readFrom(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 31:
          bundle.putInt("exist", ((UInt8Tlv) tlv).getShortValue());
          break;
        case 32:
          bundle.putInt("timestamp", ((UInt32Tlv) tlv).getIntValue());
          break;
        case 130:
        {
          int resultCode = ((UInt16Tlv) tlv).getIntValue();
          bundle.putInt("result", resultCode);
          if (resultCode != 0 && QLog.isColorLevel())
          {
            QLog.e("BmqqBusinessService", 2, "Eerror get bmqq user info code:" + resultCode);
          }
          break;
        }
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeQueryExmail() Unknown tag: " + (int) tag);
          }
          break;
        }
      }
    }
    return bundle;
  }

  private byte[] encodeModSelfInfo(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long corpUin = (Long) attributes.get("corp_uin");
    long uin = (Long) attributes.get("uin");
    // sex must be boxed as a Short and is sent one higher than the stored value, so 0 goes out as
    // 1 and 1 as 2.
    short sex = (short) (((Short) attributes.get("sex")).shortValue() + 1);
    String duty = (String) attributes.get("duty");
    String fax = (String) attributes.get("fax");
    String mobile = (String) attributes.get("mobile");
    String mail = (String) attributes.get("mail");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt8Tlv((short) 32, 1, sex));
    // Each text is optional, and a null one leaves its tag out. getBytes() with no argument
    // encodes with the platform default charset.
    if (duty != null)
    {
      writer.write(new BinTlv(161, duty.getBytes()));
    }
    if (fax != null)
    {
      writer.write(new BinTlv(162, fax.getBytes()));
    }
    if (mobile != null)
    {
      writer.write(new BinTlv(163, mobile.getBytes()));
    }
    if (mail != null)
    {
      writer.write(new BinTlv(164, mail.getBytes()));
    }
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, corpUin, uin, 9, (short) 0, (short) 0, null);
    IoBuffer buffer = createBuffer();
    byte[] headerBytes = new TlvWriter(header.writeTo(buffer)).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  private byte[] encodeGetOrgStatus(ToServiceMsg msg)
  {
    byte[] result = null;
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    if (app != null)
    {
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel != null)
      {
        // decodeGetOrgStatus reads back this same getStatusDepartments collection, so the reply is
        // parsed against the departments sent here.
        LongSparseArray departments = orgModel.getStatusDepartments();
        long[] keys = departments.getKeys();
        long[] departmentUids = new long[departments.size()];
        // Only the first size() keys are taken from getKeys into the uid array.
        System.arraycopy(keys, 0, departmentUids, 0, departmentUids.length);
        int count = departmentUids.length;
        // The block is 1 count byte, 4 bytes per uid and the 2-byte end marker, so 2 departments
        // take 2 * 4 + 3 = 11 bytes. The count byte keeps only the low 8 bits.
        byte[] departmentBytes = new byte[count * 4 + 3];
        IoBuffer buffer = IoBuffer.wrap(departmentBytes);
        buffer.put((byte) count);
        for (int i = 0; i < count; i++)
        {
          buffer.putUnsignedInt(departmentUids[i]);
        }
        buffer.putUnsignedShort(23130);
        TlvWriter writer = new TlvWriter(createBuffer());
        writer.write(new BinTlv(161, departmentBytes));
        byte[] body = writer.toByteArray();
        IoBuffer packetBuffer = createBuffer();
        new CSHeader(body.length, 0, corpUin, uin, 29, (short) 0, (short) 0, null).writeTo(packetBuffer);
        packetBuffer.put(body);
        int length = packetBuffer.position();
        result = new byte[length];
        System.arraycopy(packetBuffer.array(), 0, result, 0, length);
      }
    }
    return result;
  }

  /**
   * Returns null when the runtime, the model or a non-empty getStatusDepartments collection is
   * missing. Otherwise it sets department statuses on that collection in place and returns it
   * under param_1.
   */
  private Object decodeGetOrgStatus(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    long uin = (Long) msg.getAttribute("uin");
    QQAppInterface app;
    try
    {
      app = (QQAppInterface) BaseApplicationImpl.getApplication().getAppRuntime(String.valueOf(uin));
    }
    catch (AccountNotMatchException e)
    {
      e.printStackTrace();
      QLog.w("BmqqBusinessService", 1, e.getMessage());
      app = null;
    }
    HashMap map;
    if (app == null)
    {
      map = null;
    }
    else
    {
      OrgModel orgModel = (OrgModel) app.getManager(68);
      if (orgModel == null)
      {
        map = null;
      }
      else
      {
        // Reply entries are matched against the departments that encodeGetOrgStatus sent from this
        // same collection.
        LongSparseArray departments = orgModel.getStatusDepartments();
        if (departments != null && departments.size() > 0)
        {
          int departmentCount = departments.size();
          map = new HashMap<>();
          IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
          skipHeader(buffer);
          BaseTlv[] tlvs = TlvReader.readAll(buffer);
          if (tlvs != null && tlvs.length > 0)
          {
            for (BaseTlv tlv : tlvs)
            {
              short tag = tlv.getTag();
              switch (tag)
              {
              case 130:
                map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
                break;
              case 162:
              {
                byte[] fieldBytes = ((BinTlv) tlv).getBytes();
                if (fieldBytes != null && fieldBytes.length > 3)
                {
                  IoBuffer fieldBuffer = IoBuffer.wrap(fieldBytes);
                  // The leading byte only has to be positive. The loop then reads one 12-byte
                  // entry (uid, 4 skipped bytes, status) for each department sent, not as many as
                  // that byte says.
                  if (fieldBuffer.getUnsigned() > 0)
                  {
                    for (int i = 0; i < departmentCount; i++)
                    {
                      if (fieldBuffer.hasRemaining())
                      {
                        long departmentUid = fieldBuffer.getUnsignedInt();
                        fieldBuffer.getUnsignedInt();
                        // The status is read as unsigned and narrowed to int.
                        int status = (int) fieldBuffer.getUnsignedInt();
                        // 0xFFFFFFFF narrows to -1, and that value leaves the department untouched
                        // and creates no entry. Any other status sets it, creating the Department
                        // first if the uid is new.
                        if (status != -1)
                        {
                          Department department = (Department) departments.get(departmentUid);
                          if (department == null)
                          {
                            department = new Department(departmentUid);
                            departments.put(departmentUid, department);
                          }
                          department.setStatus(status);
                        }
                      }
                      else
                      {
                        if (QLog.isColorLevel())
                        {
                          QLog.w("BmqqBusinessService", 2,
                              "decodeGetOrgStatus(): f162 is ERROR 1, f162: " + BytesUtil.toHexString(fieldBytes));
                        }
                        QLog.e("BmqqBusinessService", 1,
                            "USER decodeGetOrgStatus(): f162 is ERROR 1, f162: " + BytesUtil.toHexString(fieldBytes));
                      }
                    }
                    map.put("param_1", departments);
                    break;
                  }
                  if (QLog.isColorLevel())
                  {
                    QLog.w("BmqqBusinessService", 2,
                        "decodeGetOrgStatus(): f162 is ERROR 2, f162: " + BytesUtil.toHexString(fieldBytes));
                  }
                  QLog.e("BmqqBusinessService", 1,
                      "USER decodeGetOrgStatus(): f162 is ERROR 2, f162: " + BytesUtil.toHexString(fieldBytes));
                }
                break;
              }
              default:
                if (QLog.isColorLevel())
                {
                  QLog.w("BmqqBusinessService", 2, "decodeGetOrgStatus() Unknown tag: " + (int) tag);
                }
                QLog.e("BmqqBusinessService", 1, "USER decodeGetOrgStatus() Unknown tag: " + (int) tag);
                break;
              }
            }
          }
          else
          {
            if (QLog.isColorLevel())
            {
              QLog.w("BmqqBusinessService", 2,
                  "decodeGetOrgStatus(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
                  + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
            }
            QLog.e("BmqqBusinessService", 1,
                "USER decodeGetOrgStatus(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
                + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
          }
        }
        else
        {
          map = null;
        }
      }
    }
    return map;
  }

  /**
   * add_uin and uin arrive as decimal strings here, not Longs, and are parsed with Long.parseLong.
   * param_1 is a Boolean sent as 1 or 0 in tag 32, and user_name goes out in tag 131.
   */
  private byte[] encodeSetInnerTroop(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long addUin = Long.parseLong((String) attributes.get("add_uin"));
    long corpUin = (Long) attributes.get("corp_uin");
    long uin = Long.parseLong((String) attributes.get("uin"));
    String userName = (String) attributes.get("user_name");
    boolean enabled = (Boolean) attributes.get("param_1");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, addUin));
    writer.write(new UInt8Tlv(32, 1, enabled ? (short) 1 : (short) 0));
    writer.write(new StringTlv(131, userName));
    byte[] body = writer.toByteArray();
    IoBuffer buffer = createBuffer();
    new CSHeader(body.length, 0, corpUin, uin, 42, (short) 0, (short) 0, null).writeTo(buffer);
    buffer.put(body);
    int length = buffer.position();
    byte[] result = new byte[length];
    System.arraycopy(buffer.array(), 0, result, 0, length);
    return result;
  }

  /**
   * Copies tag 130 to error_code and tag 131 to extra_info. Other tags are dropped without
   * logging.
   */
  private Object decodeSetInnerTroop(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    Bundle bundle = new Bundle();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        switch (tlv.getTag())
        {
        case 130:
          bundle.putInt("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 131:
          bundle.putString("extra_info", ((StringTlv) tlv).getString());
          break;
        default:
          break;
        }
      }
    }
    return bundle;
  }

  private byte[] encodeInviteGroupMember(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    long troopOwnerUin = (Long) attributes.get("quickly_invite_troopowner_uin");
    long troopCode = (Long) attributes.get("quickly_invite_troopcode_uin");
    String inviteName = (String) attributes.get("quickly_invite_invite_name");
    String troopName = (String) attributes.get("quickly_invite_troop_name");
    ArrayList inviteList = (ArrayList) attributes.get("quickly_invite_invite_list");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new UInt32Tlv(31, 4, troopOwnerUin));
    writer.write(new UInt32Tlv(32, 4, troopCode));
    // quickly_invite_troop_flag must be boxed as a Short. The owner uin and troop code are
    // required Longs.
    short troopFlag = (Short) attributes.get("quickly_invite_troop_flag");
    writer.write(new UInt8Tlv(34, 1, troopFlag));
    // A null name goes out with length 0 instead of being left out.
    writer.write(new StringTlv(131, inviteName == null ? 0 : inviteName.length(), inviteName));
    writer.write(new StringTlv(132, troopName == null ? 0 : troopName.length(), troopName));
    if (inviteList != null && inviteList.size() > 0)
    {
      int expectedLength = inviteList.size() * 4 + 2 + 2;
      IoBuffer buffer = createBuffer();
      // Unlike the delete list in encodeAddCorpInnerFriend, this count is 2 bytes wide. Three
      // invitees give 2 + 3 * 4 + 2 = 16 bytes.
      buffer.putUnsignedShort(inviteList.size());
      for (String inviteUin : (ArrayList<String>) inviteList)
      {
        // Invitee uins are decimal strings parsed with Long.valueOf, so a non-numeric entry throws
        // NumberFormatException.
        buffer.putUnsignedInt(Long.valueOf(inviteUin).longValue());
      }
      buffer.putUnsignedShort(23130);
      byte[] inviteBytes = new byte[buffer.position()];
      buffer.flip();
      buffer.get(inviteBytes);
      writer.write(new BinTlv(162, inviteBytes));
    }
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, corpUin, uin, 41, (short) 0, (short) 0, null);
    byte[] headerBytes = new TlvWriter(header.writeTo(createBuffer())).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  private Object decodeInviteGroupMember(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 130:
          map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 131:
          // finish is stored as the string from tag 131, not as a boolean.
          map.put("finish", ((StringTlv) tlv).getString());
          break;
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeQuicklyInviteGroupMember() Unknown tag: " + (int) tag);
          }
          break;
        }
      }
    }
    else if (QLog.isColorLevel())
    {
      QLog.w("BmqqBusinessService", 2,
          "decodeQuicklyInviteGroupMember(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString()
          + ", WupBuffer: " + BytesUtil.toHexString(fromMsg.getWupBuffer()));
    }
    return map;
  }

  /**
   * authBody goes out as a string in tag 131. The header carries uin with 0 in the corp slot and
   * uses 1540. corp_uin must still be present as a Long.
   */
  private byte[] encodeCheckAuth(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    ((Long) attributes.get("corp_uin")).longValue();
    long uin = (Long) attributes.get("uin");
    String authBody = (String) attributes.get("authBody");
    TlvWriter writer = new TlvWriter(createBuffer());
    writer.write(new StringTlv(131, authBody));
    byte[] body = writer.toByteArray();
    CSHeader header = new CSHeader(body.length, 0, 0L, uin, 1540, (short) 0, (short) 0, null);
    IoBuffer buffer = createBuffer();
    byte[] headerBytes = new TlvWriter(header.writeTo(buffer)).toByteArray();
    byte[] result = new byte[headerBytes.length + body.length];
    System.arraycopy(headerBytes, 0, result, 0, headerBytes.length);
    System.arraycopy(body, 0, result, headerBytes.length, body.length);
    return result;
  }

  /**
   * Returns error_code, error_msg and json_string from tags 130, 131 and 132. Each key is present
   * only when its tag arrived.
   */
  private Object decodeCheckAuth(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    HashMap map = new HashMap<>();
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        short tag = tlv.getTag();
        switch (tag)
        {
        case 130:
          map.put("error_code", ((UInt16Tlv) tlv).getValue().intValue());
          break;
        case 131:
          map.put("error_msg", ((StringTlv) tlv).getString());
          break;
        case 132:
          map.put("json_string", ((StringTlv) tlv).getString());
          break;
        default:
          if (QLog.isColorLevel())
          {
            QLog.w("BmqqBusinessService", 2, "decodeCheckSdkAuth() Unknown tag: " + (int) tag);
          }
          break;
        }
      }
    }
    else if (QLog.isColorLevel())
    {
      QLog.w("BmqqBusinessService", 2,
          "decodeCheckSdkAuth(): tlvs is NULL, FromServiceMsg: " + fromMsg.toString() + ", WupBuffer: "
          + BytesUtil.toHexString(fromMsg.getWupBuffer()));
    }
    return map;
  }

  /**
   * Sends a header with no body, built the same way as in encodeGetLatestVersion but with 60.
   */
  private byte[] encodeGetLicenseCount(ToServiceMsg msg)
  {
    Map attributes = msg.getAttributes();
    Long uin = (Long) attributes.get("uin");
    long corpUin = (Long) attributes.get("corp_uin");
    IoBuffer buffer = createBuffer();
    TlvWriter writer = new TlvWriter(buffer);
    new CSHeader(0, 0, corpUin, uin, 60, (short) 0, (short) 0, null).writeTo(buffer);
    return writer.toByteArray();
  }

  private Object decodeGetLicenseCount(ToServiceMsg msg, FromServiceMsg fromMsg)
  {
    // -1 is returned when the reply has no TLVs or no tag 31. With several tag 31 entries, the
    // last one wins.
    Integer licenseCount = -1;
    IoBuffer buffer = IoBuffer.wrap(fromMsg.getWupBuffer());
    skipHeader(buffer);
    BaseTlv[] tlvs = TlvReader.readAll(buffer);
    if (tlvs != null && tlvs.length > 0)
    {
      for (BaseTlv tlv : tlvs)
      {
        switch (tlv.getTag())
        {
        case 31:
          licenseCount = ((UInt32Tlv) tlv).getValue().intValue();
          break;
        default:
          break;
        }
      }
    }
    return licenseCount;
  }

  // skips the 4-byte packet length and the CS header that follows it
  private void skipHeader(IoBuffer buffer)
  {
    // The first 4 bytes are the total length that encodeRequest's counterpart puts in front of the
    // packet, and they are discarded.
    buffer.getUnsignedInt();
    // The header's first 2 bytes give its total length, which counts these 2 bytes and the 2 read
    // next.
    int headerLength = buffer.getUnsignedShort();
    buffer.getUnsignedShort();
    // Skipping headerLength - 4 lands on the first TLV. A header length of 30 skips 26 more bytes.
    buffer.skip(headerLength - 4);
  }

  /**
   * Only logs the failure; no result is produced for the request.
   */
  @Override
  public void onSendError(ToServiceMsg msg, int errorCode, String errorMsg)
  {
    QLog.e("BmqqBusinessService", 2, "handleSendMsgError");
  }

  /**
   * Only logs the timeout; no result is produced for the request.
   */
  @Override
  public void onTimeout(ToServiceMsg msg)
  {
    QLog.e("BmqqBusinessService", 2, "handleTimeoutResp");
  }

  /**
   * Returns the shared static array itself, so a caller that writes into it changes it for all
   * instances.
   */
  @Override
  public String[] getSupportedCommands()
  {
    return serviceNames;
  }
}
