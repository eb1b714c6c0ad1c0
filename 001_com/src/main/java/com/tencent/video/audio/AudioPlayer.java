/*
 * Streams PCM from a callback to an AudioTrack. configure fixes the sample rate and frame size,
 * and prepare creates the track and its buffers. startPlay starts the track and a worker whose
 * loop asks the callback for one frame at a time and writes it. stopPlay clears isPlaying and
 * joins that worker before stopping the track. isPlaying is the only signal passed between the
 * caller's thread and the worker.
 */
package com.tencent.video.audio;

import android.content.Context;
import android.media.AudioTrack;

/**
 * Plays on a new thread each time startPlay is called, so a stopped player can start again.
 */
public class AudioPlayer extends Thread
{
  private static final String UITAG = "MVAudio";
  static final int audioEncoding = 2;
  AudioTrack audioTrack = null;
  AudioPlayDevCallBack callback = null;
  private byte[] callbackBuffer = null;
  private int channelCount = 0;
  private int channelMode = 0;
  Context context;
  int frameSize = 0;
  boolean isPaused = false;
  boolean isPlaying = false;
  private float volume = 0.0F;
  private byte[] trackBuffer = null;
  private int minBufferSize = 0;
  boolean muted = false;
  private int sampleRate = 0;
  int streamType = 2;
  private Thread worker = null;

  public final int prepare(Context paramContext)
  {
    this.context = paramContext;
    if (this.channelMode == 2)
      this.streamType = 3;
    else
      this.streamType = 2;
    // The value in streamType is passed as the channel configuration and 2 as the encoding; a
    // negative result means the platform rejected the parameters, and prepare reports 0.
    this.minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, this.streamType, 2);
    if ((this.minBufferSize == -2) || (this.minBufferSize == -1))
      return 0;
    // The stream type, the first constructor argument, depends on
    // AudioSettingManager.isSwitchSpkModeEnable; the track buffer is the platform minimum size.
    if (AudioSettingManager.isSwitchSpkModeEnable())
      this.audioTrack = new AudioTrack(3, this.sampleRate, this.streamType, 2, this.minBufferSize, 1);
    else
      this.audioTrack = new AudioTrack(0, this.sampleRate, this.streamType, 2, this.minBufferSize, 1);
    if (this.audioTrack == null)
      return 0;
    this.trackBuffer = new byte[this.minBufferSize];
    if (this.trackBuffer == null)
      return 0;
    this.callbackBuffer = new byte[this.frameSize];
    if (this.callbackBuffer == null)
      return 0;
    this.isPlaying = false;
    this.isPaused = false;
    return 1;
  }

  public final void setCallBack(AudioPlayDevCallBack paramAudioPlayDevCallBack)
  {
    this.callback = paramAudioPlayDevCallBack;
  }

  public final int release()
  {
    if (this.audioTrack != null)
      this.audioTrack.release();
    this.isPlaying = false;
    this.isPaused = false;
    return 1;
  }

  public final int configure(int paramInt1, int paramInt2)
  {
    if (this.isPlaying == true)
      return 0;
    this.sampleRate = paramInt1;
    this.channelMode = 1;
    this.channelCount = paramInt2;
    // One millisecond of audio at two bytes per sample: 16000 Hz with 1 channel gives 16 * 1 * 2 =
    // 32 bytes. The division truncates, so 44100 Hz counts as 44 samples; while playing, the call
    // returns 0 and changes nothing.
    this.frameSize = this.sampleRate / 1000 * 1 * this.channelCount * 2;
    return 1;
  }

  private int getFrameSize()
  {
    return this.frameSize;
  }

  public final int startPlay()
  {
    if (this.isPlaying == true)
      return 1;
    // State 0 means the track was never initialized, so the call fails before isPlaying is set.
    if (this.audioTrack.getState() == 0)
      return 0;
    this.isPlaying = true;
    this.audioTrack.play();
    this.worker = new Thread(this);
    this.worker.start();
    return 1;
  }

  public final int stopPlay()
  {
    if (this.isPlaying)
    {
      // Cleared before the join so the worker's loop sees it and exits; the track is stopped only
      // after the worker has finished its last write.
      this.isPlaying = false;
      try
      {
        this.worker.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      this.audioTrack.stop();
    }
    return 1;
  }

  private int pause()
  {
    this.isPaused = true;
    this.audioTrack.pause();
    return 1;
  }

  private int setMuted(boolean paramBoolean)
  {
    this.muted = paramBoolean;
    return 0;
  }

  private void setVolume(float paramFloat)
  {
    this.volume = paramFloat;
    if (this.audioTrack != null)
      this.audioTrack.setStereoVolume(this.volume, this.volume);
  }

  // Pulls frames from the callback and writes them to the track; when the
  // track buffer is smaller than a frame, the leftover bytes are carried over.
  @Override
  public void run()
  {
    // Raises the worker's scheduling priority so writes keep pace with playback.
    android.os.Process.setThreadPriority(-19);
    // Holds the number of carried-over bytes already waiting at the start of trackBuffer.
    int i = 0;
    while (this.isPlaying)
    {
      if (this.callback != null)
      {
        this.callback.onPlayData(this.callbackBuffer, this.frameSize);
        if (this.minBufferSize >= this.frameSize)
        {
          // When the track buffer holds a whole frame, each frame goes to the track as is and
          // nothing is carried over.
          this.audioTrack.write(this.callbackBuffer, 0, this.frameSize);
          continue;
        }
        // Otherwise, trackBuffer is topped up to minBufferSize and written, full chunks are
        // written straight from the frame, and the tail is saved for the next frame. With
        // minBufferSize 6 and frameSize 16, the first frame writes bytes 0-5 and 6-11 and carries
        // 12-15 (i = 4). The next frame fills trackBuffer[4..5] from its bytes 0-1, writes 2-7 and
        // 8-13, and carries 14-15.
        System.arraycopy(this.callbackBuffer, 0, this.trackBuffer, i, this.minBufferSize - i);
        this.audioTrack.write(this.trackBuffer, 0, this.trackBuffer.length);
        int j = this.minBufferSize - i;
        for (i = this.frameSize - j; i >= this.minBufferSize; i -= this.minBufferSize)
        {
          this.audioTrack.write(this.callbackBuffer, j, this.minBufferSize);
          j += this.minBufferSize;
        }
        System.arraycopy(this.callbackBuffer, j, this.trackBuffer, 0, i);
      }
    }
  }
}
