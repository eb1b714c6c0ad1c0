/*
 * Routes BusinessObserver updates by type to three overridable callbacks that do nothing by
 * default: 0 goes to onMembersLoaded, 1 to onListLoaded, 3 to onReplyPicTextLoaded, and any other
 * type is dropped.
 */
package com.tencent.bmqq.util;

import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.mobileqq.app.BusinessObserver;

import java.util.List;

public class BigDataObserver implements BusinessObserver
{
  @Override
  public void onUpdate(int type, boolean isSuccess, Object data)
  {
    switch (type)
    {
    case 0:
      // A data value that is not a List throws ClassCastException here; null passes through as
      // null.
      onMembersLoaded(isSuccess, (List)data);
      return;
    case 1:
      onListLoaded(isSuccess, (List)data);
      return;
    case 3:
      if (data == null)
      {
        onReplyPicTextLoaded(isSuccess, (CrmReplyPicText)null);
        return;
      }
      onReplyPicTextLoaded(isSuccess, (CrmReplyPicText)data);
      return;
    default:
      return;
    }
  }
  
  protected void onListLoaded(boolean isSuccess, List list)
  {
  }
  
  protected void onMembersLoaded(boolean isSuccess, List list)
  {
  }
  
  protected void onReplyPicTextLoaded(boolean isSuccess, CrmReplyPicText replyPicText)
  {
  }
}
