/*
 * Gives protocol coders a base where every step has a default: no supported services, no JCE
 * request written, no raw bytes, replies parsed but decoded to null, and replies, send errors and
 * timeouts ignored. Each public step forwards to the next name in its chain, and the chain ends at
 * the default: encodeUniPacket to shouldHandlePacket to encodeRequest, and handleSendMsgError to
 * onSendError to onError. A subclass that overrides one name in a chain therefore changes what
 * every earlier name in that chain returns, but not the later ones. decodePacket is the shared
 * helper that reads one named JCE struct out of a reply's bytes.
 */
package com.tencent.common.app;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Encodes the requests of one or more services for the wire and decodes their replies. The coders
 * of the tree name the same steps differently; each step below is reachable under all of its names
 * and a coder overrides the one it knows.
 */
public abstract class BaseProtocolCoder
{
    /**
     * The service names (the part of a command before the first dot) this coder serves.
     */
    public String[] getCmdPrefix()
    {
        // Forwards along getSupportedCommands to getCmdPrefixes, so an override of any of the
        // three is seen by the names before it; the default empty array matches no command.
        return getSupportedCommands();
    }

    public String[] getSupportedCommands()
    {
        return getCmdPrefixes();
    }

    public String[] getCmdPrefixes()
    {
        return new String[0];
    }

    /**
     * Writes a JCE request into the packet.
     *
     * @return false when the coder writes raw bytes (encodeRequest) instead
     */
    public boolean encodeUniPacket(ToServiceMsg msg, UniPacket packet)
    {
        return shouldHandlePacket(msg, packet);
    }

    public boolean shouldHandlePacket(ToServiceMsg msg, UniPacket packet)
    {
        return encodeRequest(msg, packet);
    }

    public boolean encodeRequest(ToServiceMsg msg, UniPacket packet)
    {
        return false;
    }

    /**
     * The raw bytes of a request, or null when the coder has none for it.
     */
    public byte[] encodeRequest(ToServiceMsg msg)
    {
        return null;
    }

    public boolean shouldParseResponse()
    {
        return true;
    }

    public boolean isRawProtocol()
    {
        return false;
    }

    /**
     * The object that the reply carries, handed to the business handlers with it.
     */
    public Object decodeResponse(ToServiceMsg msg, FromServiceMsg res)
    {
        return null;
    }

    public void handleResponse(ToServiceMsg msg, FromServiceMsg res)
    {
        onResponse(msg, res);
    }

    public void onResponse(ToServiceMsg msg, FromServiceMsg res)
    {
    }

    public void handleSendMsgError(ToServiceMsg msg, int errorCode, String errorMsg)
    {
        onSendError(msg, errorCode, errorMsg);
    }

    public void onSendError(ToServiceMsg msg, int errorCode, String errorMsg)
    {
        onError(msg, errorCode, errorMsg);
    }

    public void onError(ToServiceMsg msg, int errorCode, String errorMsg)
    {
    }

    public void handleTimeoutResp(ToServiceMsg msg)
    {
        onTimeout(msg);
    }

    public void onTimeout(ToServiceMsg msg)
    {
    }

    /**
     * Reads the named struct of a JCE reply into the given one.
     */
    protected <T extends JceStruct> T decodePacket(byte[] buffer, String name, T struct)
    {
        // The whole buffer is decoded first, and then getByClass fills and returns the struct
        // stored under the name.
        UniPacket packet = new UniPacket(true);
        packet.decode(buffer);
        return packet.getByClass(name, struct);
    }
}
