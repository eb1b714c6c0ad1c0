/*
 * Carries one reply: the account and command it answers, a result code, a business failure code
 * and message, a wupBuffer payload, an app sequence number and two open stores of extra values.
 * The result counts as failure until setMsgSuccess is called. setBusinessFail also forces the
 * result to failure, so isSuccess becomes false along with it.
 */
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A reply or push from the back end. A result code of 1000 is success.
 */
public class FromServiceMsg
{
    public static final int RESULT_SUCCESS = 1000;
    public static final int RESULT_FAIL = 1001;

    /**
     * Public and mutable; unlike attributes it has no accessors.
     */
    public Bundle extraData = new Bundle();
    private HashMap<String, Object> attributes = new HashMap<String, Object>();
    private String uin;
    private String serviceCmd;
    /**
     * A message that nobody marks reads as failed.
     */
    private int resultCode = RESULT_FAIL;
    private int businessFailCode;
    private String businessFailMsg;
    /**
     * Empty, not null, until a payload is put; putWupBuffer stores the array it is given, null
     * included.
     */
    private byte[] wupBuffer = new byte[0];
    /**
     * Stays -1 until setAppSeq, and toString shows it as seq -1.
     */
    private int appSeq = -1;

    public FromServiceMsg()
    {
    }

    public FromServiceMsg(String uin, String serviceCmd)
    {
        this.uin = uin;
        this.serviceCmd = serviceCmd;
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

    public byte[] getWupBuffer()
    {
        return wupBuffer;
    }

    public void putWupBuffer(byte[] buffer)
    {
        this.wupBuffer = buffer;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public boolean isSuccess()
    {
        return resultCode == RESULT_SUCCESS;
    }

    public void setMsgSuccess()
    {
        resultCode = RESULT_SUCCESS;
    }

    public void setMsgFail()
    {
        resultCode = RESULT_FAIL;
    }

    /**
     * Until this is called the code is 0 and the message null; setMsgSuccess does not clear them.
     */
    public void setBusinessFail(int code, String message)
    {
        resultCode = RESULT_FAIL;
        businessFailCode = code;
        businessFailMsg = message;
    }

    public int getBusinessFailCode()
    {
        return businessFailCode;
    }

    public String getBusinessFailMsg()
    {
        return businessFailMsg;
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
        // The live map, so changes made through it reach getAttribute.
        return attributes;
    }

    public Object getAttribute(String key)
    {
        return attributes.get(key);
    }

    public Object addAttribute(String key, Object value)
    {
        // Returns the key's previous value, or null.
        return attributes.put(key, value);
    }

    @Override
    public String toString()
    {
        return "FromServiceMsg " + serviceCmd + " uin " + uin + " seq " + appSeq + " code " + resultCode;
    }
}
