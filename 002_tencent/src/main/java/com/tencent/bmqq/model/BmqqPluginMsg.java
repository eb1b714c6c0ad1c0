/*
 * Holds one plugin notice as plain fields: title, content, detail URL, icon URL, sender, extra
 * data, an id, and send and expiry times, on top of the messageType kept by ScMessageBase. Each
 * setter only stores its argument with no checks, so null strings and any long value are kept as
 * given.
 */
package com.tencent.bmqq.model;

public class BmqqPluginMsg extends ScMessageBase {
    protected String title;// 消息标题
    protected String content;// 消息内容
    protected String url;// 详情页面
    protected String iconUrl;// 消息icon地址
    protected String sender;// 消息发送者
    /**
     * extra is kept as an opaque string; nothing here parses it.
     */
    protected String extra;// 扩展信息
    /**
     * msgId is stored as given; nothing here checks that it is unique.
     */
    protected long msgId;// 消息唯一Id
    protected long sendTime;// 消息下发时间戳
    /**
     * No method here compares expireTime with sendTime or with the clock.
     */
    protected long expireTime;// 消息失效时间戳

    // 获取消息标题
    public String getTitle() {
        return title;
    }

    // 设置消息标题
    public void setTitle(String aTitle) {
        title = aTitle;
    }

    // 获取内容
    public String getContent() {
        return content;
    }

    // 设置内容
    public void setContent(String aContent) {
        content = aContent;
    }

    // 获取URL
    public String getUrl() {
        return url;
    }

    // 设置Url
    public void setUrl(String aUrl) {
        url = aUrl;
    }

    // 获取iconUrl
    public String getIconUrl() {
        return iconUrl;
    }

    // 设置iconUrl
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    // 获取消息发送者
    public String getSender() {
        return sender;
    }

    // 设置消息发送者
    public void setSender(String aSender) {
        sender = aSender;
    }

    // 获取扩展信息
    public String getExtra() {
        return extra;
    }

    // 设置扩展信息
    public void setExtra(String aExtra) {
        extra = aExtra;
    }

    // 获取消息唯一id
    public long getMsgId() {
        return msgId;
    }

    // 设置消息唯一id
    public void setMsgId(long aMsgId) {
        msgId = aMsgId;
    }

    // 获取发送时间
    public long getSendTime() {
        return sendTime;
    }

    // 设置发送时间
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    // 获取消息过期
    public long getExpireTime() {
        return expireTime;
    }

    // 设置消息过期
    public void setExpireTime(long msgExpireTime) {
        this.expireTime = msgExpireTime;
    }

}
