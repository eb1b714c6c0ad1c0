/*
 * Captures PCM from an AudioRecord and hands it to a callback in frames of exactly frameSize
 * bytes. configure sets the rate and frame size, and prepare creates the recorder and buffers and
 * sets init. startRecording starts the worker and the platform recorder, and stopRecording stops
 * both and waits for the worker. The recording and muted flags are read by the worker and written
 * by callers, and setMuted wakes a paused worker with an interrupt.
 */
package com.tencent.video.audio;

import android.content.Context;
import android.media.AudioRecord;

/**
 * Capture runs on a new thread each time recording starts, so a stopped recorder can start again.
 * Despite its name, "muted" being true means capture is active; setMuted(true) clears it.
 */
public class AudioRecorder extends Thread
{
  private static final String UITAG = "MVAudio";
  static final int audioEncoding = 2;
  byte[] readBuffer = null;
  AudioRecord audioRecord = null;
  private int bufferSize = 0;
  AudioRecDevCallBack callback = null;
  private int accumulated = 0;
  private int channelCount = 0;
  private int channelMode = 0;
  Context context;
  private int frameSize = 0;
  byte[] frameBuffer = null;
  private int sampleRate = 0;
  boolean init = false;

  private int offset = 0;

  boolean recording = false;
  boolean muted = false;
  private Thread worker = null;
  int streamType = 2;

  private int getFrameSize()
  {
    return this.frameSize;
  }

  public final void setCallBack(AudioRecDevCallBack paramAudioRecDevCallBack)
  {
    this.callback = paramAudioRecDevCallBack;
  }

  public final int prepare(Context paramContext)
  {
    this.context = paramContext;
    if (this.channelMode == 2)
      this.streamType = 3;
    else
      this.streamType = 2;
    // Same parameter use as in AudioPlayer: streamType goes in as the channel configuration and 2
    // as the encoding, and a negative size fails prepare.
    this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.streamType, 2);
    if ((this.bufferSize == -2) || (this.bufferSize == -1))
      return 0;
    // Twice the platform minimum is requested for the record buffer.
    this.bufferSize <<= 1;
    // If the recorder fails to initialize, prepare returns 0 before init is set, so start, stop
    // and release refuse to act.
    this.audioRecord = new AudioRecord(1, this.sampleRate, this.streamType, 2, this.bufferSize);
    if (this.audioRecord.getState() == 0)
      return 0;
    this.readBuffer = new byte[this.bufferSize];
    if (this.readBuffer == null)
      return 0;
    // A zero frame size, from a sample rate below 1000 or from skipping configure, fails prepare.
    if (this.frameSize <= 0)
      return 0;
    // Frames larger than one read are assembled in a separate buffer
    if (this.bufferSize < this.frameSize)
    {
      this.frameBuffer = new byte[this.frameSize];
      if (this.frameBuffer == null)
        return 0;
    }
    this.offset = 0;
    this.accumulated = 0;
    this.init = true;
    this.recording = false;
    return 1;
  }

  public final int release()
  {
    if (this.init)
    {
      // Releases the platform recorder and resets the flags; returns 0 if prepare never succeeded.
      this.audioRecord.release();
      this.audioRecord = null;
      this.readBuffer = null;
      this.recording = false;
      this.muted = false;
      return 1;
    }
    return 0;
  }

  public final int configure(int paramInt1, int paramInt2)
  {
    if (this.recording == true)
      return 0;
    this.sampleRate = paramInt1;
    this.channelMode = 1;
    this.channelCount = paramInt2;
    this.frameSize = this.sampleRate / 1000 * 1 * this.channelCount * 2;
    return 1;
  }

  public final void setMuted(boolean paramBoolean)
  {
    // Acts only while recording and only when the requested state differs from the current one, so
    // repeated calls are ignored.
    if ((this.init) && (this.recording) && (this.muted != !paramBoolean))
    {
      // Resuming capture interrupts the worker so it leaves its one-second sleep at once instead
      // of waiting it out.
      if (!paramBoolean)
        this.worker.interrupt();
      this.muted = !paramBoolean;
    }
  }

  @Override
  public void run()
  {
    // Reset at each start so no partial frame carries over from an earlier session.
    this.offset = 0;
    this.accumulated = 0;
    android.os.Process.setThreadPriority(-19);
    while (this.recording)
    {
      // While paused, the worker polls once a second instead of reading; the interrupt from
      // setMuted ends the sleep early.
      if (!this.muted)
      {
        try
        {
          sleep(1000L);
        }
        catch (InterruptedException localInterruptedException)
        {
        }
        continue;
      }
      if (this.bufferSize >= this.frameSize)
      {
        // When the read buffer can hold a frame, exactly one frame is read, and only a full read
        // is delivered; a short read is dropped.
        int read = this.audioRecord.read(this.readBuffer, 0, this.frameSize);
        if ((read == this.frameSize) && (this.callback != null))
          this.callback.onRecordData(this.readBuffer, read);
        continue;
      }
      // Otherwise frames are built in frameBuffer from whole-buffer reads; offset counts the bytes
      // already there, and a short read is dropped.
      int read = this.audioRecord.read(this.readBuffer, 0, this.readBuffer.length);
      if (read == this.readBuffer.length)
      {
        this.accumulated = this.offset + read;
        if (this.accumulated >= this.frameSize)
        {
          // With frameSize 10 and bufferSize 4, reads land at offsets 0 and 4. The third read
          // makes accumulated 12, so 2 bytes complete the frame, which is delivered. The other 2
          // bytes start the next frame with offset 2.
          System.arraycopy(this.readBuffer, 0, this.frameBuffer, this.offset, this.frameSize - this.offset);
          if (this.callback != null)
            this.callback.onRecordData(this.frameBuffer, this.frameSize);
          int i = read - (this.frameSize - this.offset);
          int j = this.frameSize - this.offset;
          for (; i >= this.frameSize; i -= this.frameSize)
          {
            System.arraycopy(this.readBuffer, j, this.frameBuffer, 0, this.frameSize);
            if (this.callback != null)
              this.callback.onRecordData(this.frameBuffer, this.frameSize);
            j += this.frameSize;
          }
          this.offset = i;
          System.arraycopy(this.readBuffer, j, this.frameBuffer, 0, this.offset);
          continue;
        }
        System.arraycopy(this.readBuffer, 0, this.frameBuffer, this.offset, read);
        this.offset = read + this.offset;
      }
    }
  }

  public final int startRecording()
  {
    if (this.init != true)
      return 0;
    if (this.recording == true)
      return 1;
    // Both flags are set before the worker starts, so its first pass reads instead of sleeping.
    this.recording = true;
    this.muted = true;
    this.worker = new Thread(this);
    this.worker.start();
    if (this.audioRecord.getState() == 0)
      return 0;
    this.audioRecord.startRecording();
    return 1;
  }

  public final int stopRecording()
  {
    if (this.init != true)
      return 0;
    if (!this.recording)
      return 1;
    // The platform recorder stops before recording is cleared; join then waits for the worker's
    // loop to end before returning.
    this.audioRecord.stop();
    this.recording = false;
    this.muted = false;
    try
    {
      this.worker.join();
      return 1;
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    return 1;
  }
}
