/*
 * Holds the uin of one chat, fixed at construction because its setter is private, plus a time
 * value that callers may change.
 */
package com.tencent.mobileqq.chat;

public class ChatContext {
	
	private String chatUin;
	private long time;
	
 
	public ChatContext(String uin) {
		setChatUin(uin);
	}
	
	public final String getChatUin() {
		return chatUin;
	}
	private void setChatUin(String chatUin) {
		this.chatUin = chatUin;
	}
	public final long getTime() {
		return time;
	}
	public final void setTime(long time) {
		this.time = time;
	}

}
