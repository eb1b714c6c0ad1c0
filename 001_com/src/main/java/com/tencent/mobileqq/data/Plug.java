/*
 * A serializable plugin record whose byte flags are read by isOpen and canChangeState, with
 * toString joining name, id, type and both flags for logging.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.activity.PlugMgrActivity;

import java.io.Serializable;

public class Plug implements Serializable {
	private static final long serialVersionUID = 1L;
	public String desc;
	public String iconUrl;
	public String id;
	public boolean isReaded = false;
	public String name;
	public byte state;
	public byte canChangeState;
	public PlugMgrActivity.ViewDataType type;
	
	public String toString(){
		return name + "--" + id + ": type->" + type + " state->" + state + " canChangeState->" + canChangeState; 
	}
	
	public boolean isOpen(){
		// Only the exact value 1 counts as open; 0 or any other byte reads as closed.
		return state == 1;
	}
	
	public boolean canChangeState(){
		return canChangeState == 1;
	}
	
	public boolean isReaded(){
		return isReaded;
	}
}
