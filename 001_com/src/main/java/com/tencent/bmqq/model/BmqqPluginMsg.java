package com.tencent.bmqq.model;

/**
 * A mutable plugin message. Each field has a plain getter and setter, with no checks, so null
 * values are stored as given.
 */
public class BmqqPluginMsg extends ScMessageBase {
	protected String senderUin;
	protected String content;
	protected String pluginName;
	protected String pluginId;
	protected String pluginVersion;
	protected String extra;
	/**
	 * The msgId, timestamp and sendTime fields are separate longs. Only the caller decides what
	 * each one means.
	 */
	protected long msgId;
	protected long timestamp;
	protected long sendTime;

	public String getSenderUin() {
		return senderUin;
	}

	public void setSenderUin(String senderUin) {
		this.senderUin = senderUin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginVersion() {
		return pluginVersion;
	}

	public void setPluginVersion(String pluginVersion) {
		this.pluginVersion = pluginVersion;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
}
