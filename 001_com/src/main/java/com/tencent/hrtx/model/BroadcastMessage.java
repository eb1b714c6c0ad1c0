/*
 * Holds one broadcast message: the chat it belongs to, its raw payload bytes, sender, text
 * content, send and expiry times, retry count, status and message id. All state is set once in the
 * constructor. Only some fields have public getters, and setPayload is private. SEPARATOR and
 * BROADCAST_UIN are public constants for callers and are not used inside this class.
 */
package com.tencent.hrtx.model;

public class BroadcastMessage {
	public static final String SEPARATOR = ",%,";
	public static final String BROADCAST_UIN = "1000000000";
	
	private String chatId;
	/**
	 * Stored and returned by reference, so a caller that changes the array from getPayload changes
	 * this message's payload.
	 */
	private byte[] payload;
	private String sender;
	private String content;
	private long sendTime;
	private long expireTime;
	private int retryCount;
	private int status;
	private long msgId;
	
	
	
	public BroadcastMessage(String chatId, byte[] payload, String sender,
			String content, long sendTime, long expireTime, int retryCount,
			int status, long msgId) {
		super();
		this.chatId = chatId;
		this.payload = payload;
		this.sender = sender;
		this.content = content;
		this.sendTime = sendTime;
		this.expireTime = expireTime;
		this.retryCount = retryCount;
		this.status = status;
		this.msgId = msgId;
	}

	public final String getChatId(){
		return this.chatId;
	}
	public final byte[] getPayload(){
		return this.payload;	
	}
	
	private String getSender(){
		return this.sender;
	}

	private void setPayload(byte[] data){
		this.payload = data;
	}
	
	public final String getContent(){
		return this.content;
	}
	
	private long getExpireTime(){
		return this.expireTime;
	}
	
	private long getSendTime(){
		return this.sendTime;
	}
	
	public final int getRetryCount(){
		return this.retryCount;
	}
	public final int getStatus(){
		return this.status;
	}
	public final long getMsgId(){
		return this.msgId;
	}
	
}
