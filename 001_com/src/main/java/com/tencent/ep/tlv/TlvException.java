/*
 * Unchecked, so constructors and create calls can throw it without declaring it.
 */
package com.tencent.ep.tlv;

/**
 * Thrown when a tag or a length is out of the range its TLV type allows.
 */
public class TlvException extends RuntimeException
{
    public TlvException(String message)
    {
        super(message);
    }
}
