/*
 * Base for the server messages in this package, holding one int type that subclasses inherit;
 * getCmd and setSubCmd read and write the same field as getMessageType and setMessageType.
 */
package com.tencent.bmqq.model;

public class ScMessageBase {
    /**
     * Stays 0 until one of the two setters is called.
     */
    protected int messageType;

    public final static int TYPE_THREE = 3;

    public final static int TYPE_FIVE = 5;

    public final static int TYPE_ONE = 1;

    public final static int TYPE_FIFTEEN = 15;

    public final static int TYPE_SIXTEEN = 16;

    public final static int TYPE_SEVENTEEN = 17;

    public final static int TYPE_ELEVEN = 11;

    public final static int TYPE_NINETEEN = 19;

    public ScMessageBase() {

    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int aType) {
        this.messageType = aType;
    }

    /**
     * The header's subCmd that the message came with (SCHeader.SUBCMD_*), kept as its type.
     */
    public int getCmd() {
        return messageType;
    }

    public void setSubCmd(int subCmd) {
        this.messageType = subCmd;
    }
}
