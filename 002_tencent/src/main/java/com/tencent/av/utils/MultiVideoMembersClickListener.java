package com.tencent.av.utils;

/**
 * 多人语音/视频，画面区域点击的监听器
 */
public abstract interface MultiVideoMembersClickListener{
	
	/**
	 * 点击头像后的行为
	 * @param uin 点击的头像的uin
	 */
    public abstract void onMemberClick(long uin, int type, boolean isDouble);
    
    /**
     * 点击空白后的行为
     */
    public abstract void onMembersClick();
}
