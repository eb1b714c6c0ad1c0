package com.tencent.mobileqq.structmsg;

/**
 * A struct message: a message that carries a small document (XML) instead of a text; what it
 * shows is read from the document by StructMsgFactory.
 */
public abstract class AbsStructMsg
{
    /** The document the message was read from, which is what is sent. */
    protected String xml;

    public String getXml()
    {
        return xml;
    }
}
