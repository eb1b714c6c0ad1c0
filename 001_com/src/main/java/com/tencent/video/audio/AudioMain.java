/*
 * Connects one AudioRecorder and one AudioPlayer to an IVcAudioData sink. init builds and prepares
 * both devices and registers this object as their callback, so recorded frames go to RecDevPutData
 * and playback frames are filled by PlayDevGetData. The expected order is setVcController, init,
 * startSound, stopSound, uninit. Until setVcController is called, both callbacks return -1 and
 * leave the buffers untouched. Volume, mute and speaker requests go to an AudioSettingManager and
 * do nothing when it has not been created.
 */
package com.tencent.video.audio;

import android.content.Context;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qq.video.IVcAudioData;

public class AudioMain
  implements AudioPlayDevCallBack, AudioRecDevCallBack
{
  private static final String UITAG = "MVAudio";
  Context context;
  boolean enabled = true;

  private int volume = 204;
  AudioRecorder recorder;
  AudioSettingManager settingManager;
  IVcAudioData vcAudioData = null;
  AudioPlayer player;
  long timestamp = 0L;

  public AudioMain(Context paramContext)
  {
    this.recorder = null;
    this.player = null;
    this.context = paramContext;
  }

  public final void setVcController(IVcAudioData paramIVcAudioData)
  {
    QLog.d("MVAudio", "SetVcController");
    this.vcAudioData = paramIVcAudioData;
  }

  /**
   * paramInt1 and paramInt2 reach configure as the sample rate and channel count, and paramInt3
   * goes to setMode on the setting manager.
   */
  public final void init(int paramInt1, int paramInt2, int paramInt3)
  {
    QLog.d("MVAudio", "Init");
    this.settingManager = new AudioSettingManager(this.context);
    this.settingManager.setMode(paramInt3);
    this.settingManager.setSpeakerOn(true);
    this.recorder = new AudioRecorder();
    this.player = new AudioPlayer();
    this.recorder.setCallBack(this);
    this.player.setCallBack(this);
    // configure must come before prepare, because prepare sizes its buffers from the sample rate
    // and frame size that configure sets.
    this.recorder.configure(paramInt1, paramInt2);
    this.player.configure(paramInt1, paramInt2);
    this.recorder.prepare(this.context);
    this.player.prepare(this.context);
  }

  public final void uninit()
  {
    QLog.d("MVAudio", "Uninit");
    if (this.player != null)
      this.player.release();
    if (this.recorder != null)
      this.recorder.release();
    // Nulling the devices turns startSound, stopSound and muteRecorder into no-ops after uninit.
    this.player = null;
    this.recorder = null;
    if (this.settingManager != null)
      this.settingManager.release();
  }

  public final void startSound()
  {
    QLog.d("MVAudio", "StarSound");
    // Playback starts before capture; both calls return at once because each device runs its loop
    // on its own worker thread.
    if (this.player != null)
      this.player.startPlay();
    if (this.recorder != null)
      this.recorder.startRecording();
  }

  public final void stopSound()
  {
    QLog.d("MVAudio", "StopSound");
    // Each stop call joins its worker thread, so this blocks until both loops have exited.
    if (this.player != null)
      this.player.stopPlay();
    if (this.recorder != null)
      this.recorder.stopRecording();
  }

  public final int setSpeakerOn(boolean paramBoolean)
  {
    if (this.settingManager != null)
      this.settingManager.setSpeakerOn(paramBoolean);
    return 0;
  }

  public final int getVolume(int paramInt)
  {
    return this.settingManager != null ? this.settingManager.getVolume(paramInt) : 0;
  }

  public final void setVolume(int paramInt1, int paramInt2)
  {
    if (this.settingManager != null)
      this.settingManager.setVolume(paramInt1, paramInt2);
  }

  // Sets the volume for the current volume mode
  public final void setVolume(int paramInt)
  {
    if (this.settingManager != null)
      this.settingManager.setVolume(paramInt, AudioSettingManager.getVolumeMode());
  }

  public final int getMaxVolume(int paramInt)
  {
    return this.settingManager != null ? this.settingManager.getMaxVolume(paramInt) : 0;
  }

  public final void setMute(boolean paramBoolean)
  {
    if (this.settingManager != null)
      this.settingManager.setMute(paramBoolean);
  }

  /**
   * AudioRecorder.setMuted inverts its argument, so true pauses capture, and only while recording;
   * returns -1 when init has not created a recorder.
   */
  public final int muteRecorder(boolean paramBoolean)
  {
    int i;
    if (this.recorder != null)
    {
      this.recorder.setMuted(paramBoolean);
      i = 0;
    }
    else
    {
      i = -1;
    }
    return i;
  }

  public final int clearVolume()
  {
    if (this.settingManager != null)
      this.settingManager.setVolume(0, AudioSettingManager.getVolumeMode());
    // Returns -1 in every case, whether or not the volume was set.
    return -1;
  }

  public final boolean isSpeakerOn()
  {
    return this.settingManager != null ? this.settingManager.isSpeakerOn() : false;
  }

  @Override
  public final int onRecordData(byte[] paramArrayOfByte, int paramInt)
  {
    int i = -1;
    if (this.vcAudioData != null)
      i = this.vcAudioData.RecDevPutData(paramArrayOfByte, paramInt);
    return i;
  }

  @Override
  public final int onPlayData(byte[] paramArrayOfByte, int paramInt)
  {
    int i = -1;
    // Runs on the player's worker thread; the sink must fill the array in place, because the
    // player writes that same array to the track right after.
    if (this.vcAudioData != null)
      i = this.vcAudioData.PlayDevGetData(paramArrayOfByte, paramInt);
    return i;
  }

  public final int checkVolumeMode()
  {
    if (this.settingManager != null)
      AudioSettingManager.getVolumeMode();
    return 0;
  }
}
