/*
 * Carries one request: a service name, uin and command set at construction, a payload, an app id
 * and sequence, and two stores the sender fills for itself. The class is Serializable, but
 * extraData and attributes are transient. On a deserialized copy both are null, because field
 * initializers do not run for a Serializable class's own fields. Such a copy needs setAttributes
 * before getAttribute or addAttribute.
 */
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request to the back end: the service, the account it is sent for, the command, the payload
 * (WUP buffer) and what the sender keeps for the reply (extraData, attributes). A request passed
 * to a screen in an intent goes without what the sender keeps.
 */
public class ToServiceMsg implements Serializable
{
    public transient Bundle extraData = new Bundle();
    private transient HashMap<String, Object> attributes = new HashMap<String, Object>();
    private String serviceName;
    private String uin;
    private String serviceCmd;
    /**
     * Starts empty, not null.
     */
    private byte[] wupBuffer = new byte[0];
    /**
     * 0 until setAppId.
     */
    private int appId;
    /**
     * -1 until setAppSeq.
     */
    private int appSeq = -1;

    public ToServiceMsg(String serviceName, String uin, String serviceCmd)
    {
        this.serviceName = serviceName;
        this.uin = uin;
        this.serviceCmd = serviceCmd;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getUin()
    {
        return uin;
    }

    public String getServiceCmd()
    {
        return serviceCmd;
    }

    public void setServiceCmd(String serviceCmd)
    {
        this.serviceCmd = serviceCmd;
    }

    public void putWupBuffer(byte[] buffer)
    {
        this.wupBuffer = buffer;
    }

    public byte[] getWupBuffer()
    {
        return wupBuffer;
    }

    public void setAppId(int appId)
    {
        this.appId = appId;
    }

    public int getAppId()
    {
        return appId;
    }

    public int getAppSeq()
    {
        return appSeq;
    }

    public void setAppSeq(int appSeq)
    {
        this.appSeq = appSeq;
    }

    public HashMap<String, Object> getAttributes()
    {
        return attributes;
    }

    public void setAttributes(HashMap<String, Object> attributes)
    {
        // Keeps the given map itself, which also gives a deserialized copy a map again.
        this.attributes = attributes;
    }

    public Object getAttribute(String key)
    {
        return attributes.get(key);
    }

    public Object addAttribute(String key, Object value)
    {
        return attributes.put(key, value);
    }

    @Override
    public String toString()
    {
        return "ToServiceMsg " + serviceCmd + " uin " + uin + " seq " + appSeq;
    }
}
