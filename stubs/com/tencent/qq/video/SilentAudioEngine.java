/*
 * Stand-in for the native call engine's audio (IVcAudioData), a device library that can't be had:
 * it carries no sound between the two sides. Each recorded frame is taken and dropped, and each
 * frame to play is silence. A frame is one millisecond of sound (AudioMain's frames), and each
 * call takes that long, so the recorder and the player run at the pace of the sound as they do
 * over the engine.
 */
package com.tencent.qq.video;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public class SilentAudioEngine implements IVcAudioData
{
    private static final long FRAME_NANOS = TimeUnit.MILLISECONDS.toNanos(1);

    @Override
    public int RecDevPutData(byte[] data, int length)
    {
        LockSupport.parkNanos(FRAME_NANOS);
        return length;
    }

    @Override
    public int PlayDevGetData(byte[] data, int length)
    {
        Arrays.fill(data, 0, length, (byte) 0);
        LockSupport.parkNanos(FRAME_NANOS);
        return length;
    }
}
