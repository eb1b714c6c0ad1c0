/*
 * Holds a user's group info list and a concurrent map of group message responses keyed by string.
 * The list setter and getter store and return the same list object, without copying.
 */
package com.tencent.mobileqq.service.message;

import MessageSvcPack.GroupInfo;
import MessageSvcPack.SvcResponseGetGroupMsg;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class QQGroupUser
{
  private ArrayList<GroupInfo> groupInfoList;
  private ConcurrentHashMap<String, SvcResponseGetGroupMsg> groupMsgResponses = new ConcurrentHashMap<>();

  private SvcResponseGetGroupMsg getGroupMsgResponse(String key)
  {
    // Returns null when no response is stored under key. ConcurrentHashMap throws on a null key
    // here, and on a null key or value in the put below.
    return this.groupMsgResponses.get(key);
  }

  private void putGroupMsgResponse(String key, SvcResponseGetGroupMsg response)
  {
    this.groupMsgResponses.put(key, response);
  }

  public final void setGroupInfoList(ArrayList<GroupInfo> groupInfoList)
  {
    this.groupInfoList = groupInfoList;
  }

  public final ArrayList<GroupInfo> getGroupInfoList()
  {
    return this.groupInfoList;
  }
}
