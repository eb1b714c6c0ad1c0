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
	/*
	 * A report (fetchExReport) or a pushed plugin message (SysMsgParser): the report command is
	 * the push's type, the sequence the report's time. Both carry the message's title in tag 131,
	 * its text in tag 132 (as a broadcast does) and its detail link in tag 133, which the decoders
	 * name title, summary and url, and the push's parser name, icon and linkDetail: the text is the
	 * content the plugins keep as the row's body.
	 */
	protected String title;
	protected String url;
	protected String iconUrl;
	protected String source;
	protected String dateText;
	protected long seq;
	protected long type;
	protected String linkList;
	protected String packageName;
	protected String linkMd5Code;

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

	public void setPluginId(long pluginId) {
		this.pluginId = String.valueOf(pluginId);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return content;
	}

	public void setSummary(String summary) {
		this.content = summary;
	}

	public String getDetailUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDate() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public long getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setTime(long time) {
		this.seq = time;
	}

	public long getReportCmd() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setName(String name) {
		this.title = name;
	}

	public void setIcon(String icon) {
		this.content = icon;
	}

	public void setLinkDetail(String linkDetail) {
		this.url = linkDetail;
	}

	public void setLinkList(String linkList) {
		this.linkList = linkList;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setLinkMd5Code(String linkMd5Code) {
		this.linkMd5Code = linkMd5Code;
	}
}
