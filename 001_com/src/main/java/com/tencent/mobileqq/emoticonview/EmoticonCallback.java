/*
 * A single-method listener that the panel's page layout calls with the tapped emoticon.
 */
package com.tencent.mobileqq.emoticonview;

/**
 * The chat that hears which emoticon of the panel was chosen.
 */
public interface EmoticonCallback
{
    void send(EmoticonInfo info);
}
