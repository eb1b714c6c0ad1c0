/*
 * Every HttpMsg, request or response, takes the next number from one shared counter when it is
 * built. Requests are filled through setters before sendMsg, and the communicator reads them only
 * when the request starts, so setters called while it waits still take effect. Only the
 * communicator builds responses, through the package-private constructors.
 */
package com.tencent.mobileqq.utils.httputils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP request for the HttpCommunicator, and, in another HttpMsg, its response: the status
 * code, the body and its length, or the error (errCode, getErrorString) when none came. A request
 * with data is a POST unless another method is set; a high-priority one goes before the others
 * that wait.
 */
public class HttpMsg
{
    /**
     * Shared by all instances, including responses, so the serials of requests rise with creation
     * but skip numbers.
     */
    private static final AtomicInteger serials = new AtomicInteger();

    private final int serialNo = serials.incrementAndGet();
    private String url;
    private byte[] sendData;
    private final IProcessor processor;
    private String requestMethod;
    private boolean highPriority;
    private boolean followRedirect;
    /**
     * LinkedHashMap keeps headers in the order they were set; setting a name again replaces its
     * value but keeps its place.
     */
    private final Map<String, String> requestProperties = new LinkedHashMap<String, String>();

    private int responseCode;
    private byte[] responseData;
    private long totalLen;
    /**
     * -1 for closed or cancelled, -2 for a connection failure, otherwise the HTTP status; 0 on a
     * response that came back.
     */
    public int errCode;
    private String errorString;

    /**
     * @param wholeResponse whether the processor gets the whole body in one decode: the
     *        communicator always hands it whole
     */
    public HttpMsg(String url, byte[] sendData, IProcessor processor, boolean wholeResponse)
    {
        this.url = url;
        this.sendData = sendData;
        this.processor = processor;
    }

    /**
     * A response.
     */
    HttpMsg(int responseCode, byte[] responseData)
    {
        this(null, null, null, true);
        this.responseCode = responseCode;
        this.responseData = responseData;
        // totalLen is always the full body length, since the body arrives whole.
        this.totalLen = responseData.length;
    }

    /**
     * The response of a request that got none.
     */
    HttpMsg(int errCode, String errorString)
    {
        // An error response leaves responseCode at 0 and responseData null.
        this(null, null, null, true);
        this.errCode = errCode;
        this.errorString = errorString;
    }

    public int getSerialNo()
    {
        return serialNo;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public byte[] getSendData()
    {
        return sendData;
    }

    public void setSendData(byte[] sendData)
    {
        this.sendData = sendData;
    }

    public IProcessor getProcessor()
    {
        return processor;
    }

    public String getRequestMethod()
    {
        // Example: 10 bytes of data and no method set give POST, null or empty data give GET, and
        // any explicitly set method wins.
        return requestMethod != null ? requestMethod : sendData != null && sendData.length > 0 ? "POST" : "GET";
    }

    public void setRequestMethod(String requestMethod)
    {
        this.requestMethod = requestMethod;
    }

    public boolean isHighPriority()
    {
        return highPriority;
    }

    /**
     * There is no way to clear the flag once set.
     */
    public void setHighPriority()
    {
        highPriority = true;
    }

    public boolean isFollowRedirect()
    {
        return followRedirect;
    }

    public void setFollowRedirect(boolean followRedirect)
    {
        this.followRedirect = followRedirect;
    }

    public Map<String, String> getRequestProperties()
    {
        // The live map is returned, so changes made through it reach the request.
        return requestProperties;
    }

    public void setRequestProperty(String name, String value)
    {
        requestProperties.put(name, value);
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public byte[] getResponseData()
    {
        return responseData;
    }

    public long getTotalLen()
    {
        return totalLen;
    }

    public String getErrorString()
    {
        return errorString;
    }
}
