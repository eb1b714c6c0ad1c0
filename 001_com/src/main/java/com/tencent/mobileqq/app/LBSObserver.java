/*
 * Routes result events to typed callbacks: onUpdate takes an integer type code, a success flag and
 * a loosely typed payload, casts the payload and calls one of the empty hook methods below. The
 * payload is usually an Object[] with fixed slot positions. Subclasses override only the hooks
 * they need, and the rest do nothing. Slots are cast without checks, so the caller must send
 * exactly the layout each case reads. Codes 4, 6 and anything outside 1 to 19 are ignored, and
 * onComplete and onGetFaceInfo are not reached from onUpdate.
 */
package com.tencent.mobileqq.app;

import EncounterSvc.RespGetEncounterV2;

import NearbyGroup.RspGetAreaList;
import NearbyGroup.RspGetGroupInArea;
import NearbyGroup.RspGetNearbyGroup;

import NeighborSvc.RespGetNeighbors;

import QQService.RespFaceInfo;

import com.tencent.av.service.LBSInfo;

import java.util.List;

public class LBSObserver
  implements BusinessObserver
{
  // Unpacks the result data for the given type and forwards it to the matching callback.
  @Override
  public void onUpdate(int type, boolean isSuccess, Object data)
  {
    // Although default is listed first, Java still matches every explicit case label, so default
    // runs only for unlisted codes.
    switch (type)
    {
    default: 
      return;
    case 19: 
      // The payload must be a non-null Integer whatever isSuccess is, because it is unboxed on
      // every path.
      onCount(isSuccess, ((Integer)data).intValue());
      return;
    case 18: 
      if ((isSuccess) && (data != null))
      {
        Object[] values = (Object[])data;
        // String.valueOf turns a null slot among 0 to 7 into the text "null". Slots 8 to 10 must
        // be Integers, widened to double, and slot 11 a String array.
        LBSInfo lbsInfo = new LBSInfo(String.valueOf(values[0]), String.valueOf(values[1]), String.valueOf(values[2]), String.valueOf(values[3]), String.valueOf(values[4]), String.valueOf(values[5]), String.valueOf(values[6]), String.valueOf(values[7]), ((Integer)values[8]).doubleValue(), ((Integer)values[9]).doubleValue(), ((Integer)values[10]).doubleValue(), (String[])values[11]);
        onGetLbsInfo(true, lbsInfo);
        return;
      }
      // A failure and a success with a null payload are both reported as (false, null).
      onGetLbsInfo(false, null);
      return;
    case 17: 
      // Codes 15 to 17 pass the array through uncast, so a null payload reaches the hook as null.
      onRefreshArrayResult(isSuccess, (Object[])data);
      return;
    case 16: 
      onSetArrayResult(isSuccess, (Object[])data);
      return;
    case 15: 
      onGetArrayResult(isSuccess, (Object[])data);
      return;
    case 14: 
      if ((isSuccess) && (data != null))
      {
        long timestamp = ((Long)((Object[])(Object[])data)[0]).longValue();
        boolean flag = ((Boolean)((Object[])(Object[])data)[1]).booleanValue();
        onGetTimestampResult(true, timestamp, flag);
        return;
      }
      // On failure or a missing payload the hook gets 0 and false in place of the timestamp and
      // flag.
      onGetTimestampResult(false, 0L, false);
      return;
    case 13: 
      if (isSuccess)
      {
        if (data == null)
        {
          // Unlike code 18, a success with no payload is still reported as success, with a null
          // response.
          onGetGroupInArea(true, null);
          return;
        }
        onGetGroupInArea(true, (RspGetGroupInArea)((Object[])(Object[])data)[0]);
        return;
      }
      onGetGroupInArea(false, null);
      return;
    case 12: 
      if (isSuccess)
      {
        if (data == null)
        {
          onGetAreaList(true, null, false);
          return;
        }
        Object[] values = (Object[])data;
        // Here slot 0 is the flag and slot 1 the response, the reverse of code 8.
        boolean flag = ((Boolean)values[0]).booleanValue();
        onGetAreaList(true, (RspGetAreaList)values[1], flag);
        return;
      }
      onGetAreaList(false, null, false);
      return;
    case 11: 
      // A failure or a null payload drops the event, and the hook is not called at all.
      if ((isSuccess) && (data != null)) {
        onBytesReceived(true, (byte[])data);
      }
      return;
    case 10: 
    {
      Object[] values = (Object[])data;
      if (isSuccess)
      {
        onGetIntAndFlag(true, ((Integer)values[0]).intValue(), ((Boolean)values[1]).booleanValue());
        return;
      }
      // The cast above tolerates null, and slots are read only on success; on failure the hook
      // gets -1 and false.
      onGetIntAndFlag(false, -1, false);
      return;
    }
    case 9: 
      onUpdateFlag(isSuccess, ((Boolean)data).booleanValue());
      return;
    case 8: 
    {
      Object[] values = (Object[])data;
      // Both slots are read before isSuccess is checked, so the array must be well-formed on
      // failure too, and the same values are forwarded either way.
      boolean flag = ((Boolean)values[0]).booleanValue();
      RspGetNearbyGroup resp = (RspGetNearbyGroup)values[1];
      if (isSuccess)
      {
        onGetNearbyGroup(true, flag, resp);
        return;
      }
      onGetNearbyGroup(false, flag, resp);
      return;
    }
    case 7: 
      // With a null payload no callback runs, whatever isSuccess is.
      if (data != null)
      {
        if (isSuccess)
        {
          Object[] values = (Object[])data;
          onGetMemberList(isSuccess, (List)values[0], ((Integer)values[1]).intValue());
          return;
        }
        onGetMemberList(false, null, 0);
      }
      return;
    case 5: 
      if (data != null)
      {
        Object[] values = (Object[])data;
        if (isSuccess)
        {
          String name = (String)values[0];
          int first = ((Integer)values[1]).intValue();
          RespGetEncounterV2 resp = (RespGetEncounterV2)values[2];
          boolean flag = ((Boolean)values[3]).booleanValue();
          int second = ((Integer)values[4]).intValue();
          long number = ((Long)values[5]).longValue();
          // On success, third is always passed as 0.
          onGetEncounter(true, name, first, resp, flag, second, 0, number);
          return;
        }
        // The failure layout differs from the success one. For example, {7, 3, 42L} gives
        // second=3, third=7 and number=42.
        int second = ((Integer)values[1]).intValue();
        int third = ((Integer)values[0]).intValue();
        long number = ((Long)values[2]).longValue();
        onGetEncounter(false, null, 0, null, false, second, third, number);
      }
      return;
    case 3: 
      onSwitchResult(isSuccess, ((Boolean)data).booleanValue());
      return;
    case 2: 
      if (isSuccess)
      {
        if (data != null)
        {
          Object[] values = (Object[])data;
          onGetNeighbors(true, (String)values[0], (RespGetNeighbors)values[1], ((Boolean)values[2]).booleanValue(), 0);
          return;
        }
        // A success with a null payload is dropped, while failure reports code -1 and success code
        // 0.
        return;
      }
      onGetNeighbors(false, null, null, false, -1);
      return;
    case 1: 
      if (data != null)
      {
        if (isSuccess)
        {
          // On success the payload is a four-slot array holding the bytes followed by three
          // strings.
          onBytesResult(true, (byte[])((Object[])(Object[])data)[0], (String)((Object[])(Object[])data)[1], (String)((Object[])(Object[])data)[2], (String)((Object[])(Object[])data)[3]);
          return;
        }
        // On failure the payload itself must be a byte array, not the wrapper array used on
        // success.
        onBytesResult(false, (byte[])data, null, null, null);
      }
      return;
    }
  }
  
  public void onBytesReceived(boolean isSuccess, byte[] data) {}
  
  public void onBytesResult(boolean isSuccess, byte[] data, String extra1, String extra2, String extra3) {}
  
  protected void onComplete(boolean isSuccess) {}
  
  protected void onCount(boolean isSuccess, int count) {}
  
  public void onGetArrayResult(boolean isSuccess, Object[] results) {}
  
  public void onGetAreaList(boolean isSuccess, RspGetAreaList areaList, boolean flag) {}
  
  /**
   * third is non-zero only on the failure path, where name and resp are null and first is 0.
   */
  public void onGetEncounter(boolean isSuccess, String name, int first, RespGetEncounterV2 resp, boolean flag, int second, int third, long number) {}
  
  protected void onGetFaceInfo(boolean isSuccess, String key, RespFaceInfo faceInfo) {}
  
  public void onGetGroupInArea(boolean isSuccess, RspGetGroupInArea resp) {}
  
  public void onGetIntAndFlag(boolean isSuccess, int value, boolean flag) {}
  
  public void onGetLbsInfo(boolean isSuccess, LBSInfo lbsInfo) {}
  
  public void onGetMemberList(boolean isSuccess, List list, int count) {}
  
  public void onGetNearbyGroup(boolean isSuccess, boolean flag, RspGetNearbyGroup resp) {}
  
  protected void onGetNeighbors(boolean isSuccess, String key, RespGetNeighbors resp, boolean flag, int code) {}
  
  protected void onGetTimestampResult(boolean isSuccess, long timestamp, boolean flag) {}
  
  public void onRefreshArrayResult(boolean isSuccess, Object[] results) {}
  
  public void onSetArrayResult(boolean isSuccess, Object[] results) {}
  
  public void onSwitchResult(boolean isSuccess, boolean value) {}
  
  public void onUpdateFlag(boolean isSuccess, boolean value) {}
}
