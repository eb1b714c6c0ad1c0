/*
 * Caches, per user, the received messages grouped by sender and the latest message-count record
 * for each sender. Both live in concurrent maps keyed by the sender's uin as a decimal string.
 * Messages are appended per sender and capped at 200. They can be read back as a cloned vector or
 * as their text strings, and cleared per sender. Count records are replaced per sender and read
 * one at a time or as an array.
 */
package com.tencent.mobileqq.service.message;

import MessageSvcPack.SvcGetMsgInfo;
import MessageSvcPack.SvcGetMsgNumInfo;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class QQUser
{
  /**
   * addMsgInfo uses the literal 200, so this value and that limit must be changed together.
   */
  private static final int MAXMESSAGE = 200;
  private String uin;
  private ConcurrentHashMap<String, Vector<SvcGetMsgInfo>> msgInfoMap = new ConcurrentHashMap<>();

  private ConcurrentHashMap<String, SvcGetMsgNumInfo> msgNumInfoMap = new ConcurrentHashMap<>();

  private QQUser(String uin)
  {
    this.uin = uin;
  }

  private String getUin()
  {
    return this.uin;
  }

  // a copy is only returned when count is -1
  private Vector<SvcGetMsgInfo> getMsgInfos(String fromUin, int count)
  {
    Vector<SvcGetMsgInfo> vector = this.msgInfoMap.get(fromUin);
    // An empty or absent vector also gives null, as does any count other than -1.
    if ((vector != null) && (vector.size() > 0) && (count == -1))
      return (Vector<SvcGetMsgInfo>)vector.clone();
    return null;
  }

  private String[] getMsgTexts(String fromUin)
  {
    Vector<SvcGetMsgInfo> vector = this.msgInfoMap.get(fromUin);
    String[] texts;
    // Texts come out in vector order, oldest first, since new messages are appended at the end. An
    // empty or absent list gives null, not an empty array.
    if ((vector != null) && (vector.size() > 0))
    {
      texts = new String[vector.size()];
      Iterator<SvcGetMsgInfo> iterator = vector.iterator();
      for (int i = 0; iterator.hasNext(); i++)
        texts[i] = iterator.next().strMsg;
    }
    else
    {
      texts = null;
    }
    return texts;
  }

  private SvcGetMsgNumInfo[] getMsgNumInfos()
  {
    SvcGetMsgNumInfo[] infos;
    // The array follows the map's enumeration order, which is unspecified. With no records the
    // result is null.
    if (this.msgNumInfoMap.size() > 0)
    {
      Enumeration<SvcGetMsgNumInfo> enumeration = this.msgNumInfoMap.elements();
      infos = new SvcGetMsgNumInfo[this.msgNumInfoMap.size()];
      int i = 0;
      while (enumeration.hasMoreElements())
      {
        infos[i] = enumeration.nextElement();
        i++;
      }
    }
    else
    {
      infos = null;
    }
    return infos;
  }

  private void removeMsgInfos(String fromUin)
  {
    this.msgInfoMap.remove(fromUin);
  }

  // keeps at most 200 messages per sender, dropping the oldest
  private void addMsgInfo(SvcGetMsgInfo info)
  {
    String fromUin = String.valueOf(info.lFromUin);
    if (fromUin.length() > 0)
    {
      // putIfAbsent creates the sender's vector only once, so concurrent adds share it. Example:
      // adding a 201st message makes the size 201, so element 0, the oldest, is removed and 200
      // remain.
      this.msgInfoMap.putIfAbsent(fromUin, new Vector<SvcGetMsgInfo>());
      this.msgInfoMap.get(fromUin).add(info);
      if (this.msgInfoMap.get(fromUin).size() > 200)
        this.msgInfoMap.get(fromUin).remove(0);
    }
  }

  private void putMsgNumInfo(SvcGetMsgNumInfo info)
  {
    String fromUin = String.valueOf(info.lFromUin);
    // Both branches end with info stored under the sender's uin, replacing any earlier record.
    if (this.msgNumInfoMap.get(fromUin) != null)
    {
      this.msgNumInfoMap.remove(fromUin);
      this.msgNumInfoMap.put(fromUin, info);
    }
    else
    {
      this.msgNumInfoMap.put(fromUin, info);
    }
  }

  private int getMsgNum(String fromUin)
  {
    int num;
    // A sender with no record counts as 0 messages.
    if (this.msgNumInfoMap.get(fromUin) != null)
      num = this.msgNumInfoMap.get(fromUin).iMsgNum;
    else
      num = 0;

    return num;
  }
}
