/*
 * An IOException carrying only a message, so callers that catch IOException also catch parse
 * failures.
 */
package com.tencent.mobileqq.pb;

import java.io.IOException;

/**
 * Thrown by {@link MessageMicro#mergeFrom(byte[])} when the bytes are not a well-formed message.
 */
public class InvalidProtocolBufferMicroException extends IOException
{
    public InvalidProtocolBufferMicroException(String message)
    {
        super(message);
    }
}
