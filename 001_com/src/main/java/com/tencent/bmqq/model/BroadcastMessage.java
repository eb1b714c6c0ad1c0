/*
 * Holds a broadcast message's title, raw payload, parties, times and counters. A second set of
 * accessors reaches the same fields under other names, so writing through either name changes what
 * both names read.
 */
package com.tencent.bmqq.model;

public class BroadcastMessage extends ScMessageBase
{
	private String title;
	private byte[] payload;
	private String sender;
	private String receiver;
	private long createTime;
	private long expireTime;
	private int priority;
	private int retryCount;
	private long msgId;
	public static final String DELIMITER = ",%,";
	public static final String DEFAULT_UIN = "1000000000";

	/**
	 * The payload array is stored by reference, so later changes to the caller's array show
	 * through this object.
	 */
	public BroadcastMessage(String title, byte[] payload, String sender, String receiver, long createTime, long expireTime, int priority, int retryCount, long msgId)
	{
		this.title = title;
		this.payload = payload;
		this.sender = sender;
		this.receiver = receiver;
		this.createTime = createTime;
		this.expireTime = expireTime;
		this.priority = priority;
		this.retryCount = retryCount;
		this.msgId = msgId;
	}

	public String getTitle() {
		return this.title;
	  }

	  public void setTitle(String title) {
	    this.title = title;
	  }

	  /**
	   * Returns the stored array itself, the same one getContent returns.
	   */
	  public byte[] getPayload() {
	    return this.payload;
	  }

	  public String getSender() {
		    return this.sender;
	  }

	  public void setSender(String sender) {
	    this.sender = sender;
	  }

	  public void setPayload(byte[] payload) {
	    this.payload = payload;
	  }

	  public String getReceiver() {
	    return this.receiver;
	  }

	  public void setReceiver(String receiver) {
	    this.receiver = receiver;
	  }

	  public long getExpireTime() {
	    return this.expireTime;
	  }

	  public void setExpireTime(long expireTime) {
	    this.expireTime = expireTime;
	  }

	  public long getCreateTime() {
	    return this.createTime;
	  }

	  public void setCreateTime(long createTime) {
	    this.createTime = createTime;
	  }

	  public int getPriority() {
	    return this.priority;
	  }

	  /**
	   * Reads the same field as getTotalCount.
	   */
	  public int getRetryCount() {
	    return this.retryCount;
	  }

	  public long getMsgId() {
	    return this.msgId;
	  }

	  /*
	   * The names the handler merges the pieces of a broadcast by: the text is the payload, the
	   * extra the receiver field, the piece's start and end times the create and expire times, its
	   * index among the pieces the priority and the number of pieces the retry count.
	   */
	  public byte[] getContent() {
	    // Returns the same array object as getPayload, not a copy.
	    return this.payload;
	  }

	  public void setContent(byte[] content) {
	    this.payload = content;
	  }

	  public String getExtra() {
	    return this.receiver;
	  }

	  public void setExtra(String extra) {
	    // Overwrites receiver, so getReceiver returns this value afterwards.
	    this.receiver = extra;
	  }

	  public long getStartTime() {
	    return this.createTime;
	  }

	  public void setStartTime(long startTime) {
	    // Overwrites createTime, so getCreateTime returns this value afterwards.
	    this.createTime = startTime;
	  }

	  public long getEndTime() {
	    return this.expireTime;
	  }

	  public void setEndTime(long endTime) {
	    this.expireTime = endTime;
	  }

	  /**
	   * Neither priority nor retryCount has a setter under any name, so a piece's index and total
	   * stay as constructed.
	   */
	  public int getIndex() {
	    return this.priority;
	  }

	  public int getTotalCount() {
	    return this.retryCount;
	  }
}
