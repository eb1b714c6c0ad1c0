/*
 * Base for messages that carry an XML document: subclasses supply a preview view and fill the
 * protected xml field, which getXml returns.
 */
package com.tencent.mobileqq.structmsg;

import android.content.Context;
import android.view.View;

/**
 * A struct message: a message that carries a small document (XML) instead of a text; what it
 * shows is read from the document by StructMsgFactory.
 */
public abstract class AbsStructMsg
{
    /** The document the message was read from, which is what is sent. */
    protected String xml;
    /** The short text that a list or a notice shows for the message. */
    public String mMsgBrief;

    /** A view of the message for a dialog that asks whether to send it. */
    public abstract View getPreDialogView(Context context, View convertView);

    /**
     * Returns null until xml has been set.
     */
    public String getXml()
    {
        return xml;
    }
}
