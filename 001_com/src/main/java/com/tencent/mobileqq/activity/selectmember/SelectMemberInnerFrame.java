/*
 * Base for the frames inside the member-selection activity. onCreate caches the host activity,
 * frame manager, app interface and layout inflater in public fields. Subclasses use these fields
 * after calling super.onCreate. Each subclass supplies the group uin for its picks, a member list
 * for search, and a redraw hook.
 */
package com.tencent.mobileqq.activity.selectmember;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tencent.common.app.InnerFrame;
import com.tencent.common.app.InnerFrameManager;
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.List;

public abstract class SelectMemberInnerFrame
  extends InnerFrame
{
  /**
   * Set in onCreate; null until then, so subclasses must not touch it before calling
   * super.onCreate.
   */
  public SelectMemberActivity activity;
  public QQAppInterface app;
  public InnerFrameManager frameManager;
  public LayoutInflater layoutInflater;
  
  public SelectMemberInnerFrame(Context context)
  {
    super(context);
  }
  
  public SelectMemberInnerFrame(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public SelectMemberInnerFrame(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The host must be a SelectMemberActivity, otherwise this cast throws.
    this.activity = ((SelectMemberActivity)getActivity());
    this.frameManager = getInnerFrameManager();
    this.app = getAppInterface();
    this.layoutInflater = this.activity.getLayoutInflater();
  }
  
  /**
   * The subclasses here return null, "-1" for friend or recent picks, or the current discussion's
   * uin.
   */
  public abstract String getGroupUin();
  
  /**
   * Members for search; the friend and recent frames delegate to a sibling frame.
   */
  public abstract List getMembers();
  
  /**
   * Called to redraw rows after the selection changes; the subclasses here only notify their
   * adapter.
   */
  public abstract void refresh();
}
