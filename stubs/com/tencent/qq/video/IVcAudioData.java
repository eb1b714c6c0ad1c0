/*
 * Stand-in for the audio interface of the native call engine (the maker's video call library),
 * which can't be had: the engine takes the microphone's frames to send them to the other side
 * and gives the frames to play that came from it. See SilentAudioEngine.
 */
package com.tencent.qq.video;

public interface IVcAudioData
{
    /**
     * Takes one recorded frame of the given length; the number of bytes taken, or -1.
     */
    int RecDevPutData(byte[] data, int length);

    /**
     * Fills the buffer with the given number of bytes to play; the number of bytes given, or -1.
     */
    int PlayDevGetData(byte[] data, int length);
}
